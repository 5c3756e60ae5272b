package app.tool;

import java.util.Arrays;

/**
 * Solves the assignment problem: given a rectangular cost matrix, assigns each row to a unique column so that the
 * sum of the corresponding entries is minimal.
 * <p>
 * Call {@link #solve()} to get, for each row, the index of its assigned column, or -1 if the row has none.
 * </p>
 */
public class HungarianAlgorithm {

    /**
     * Square matrix of costs, padded with zero rows or columns when the input matrix is not square.
     */
    private final double[][] cost;

    /**
     * Number of rows of the input matrix.
     */
    private final int rows;

    /**
     * Number of columns of the input matrix.
     */
    private final int cols;

    /**
     * v=max(r, c)
     */
    private final int size;

    /**
     * Potential of the rows.
     */
    private final double[] rowPotential;

    /**
     * Potential of the columns.
     * Initialized by <em>reduceRows</em>.
     */
    private final double[] colPotential;

    /**
     * For each column, the row that gives its current slack.
     */
    private final int[] slackFrom;

    /**
     * Current minimum reduced cost of each column from the rows in the tree.
     */
    private final double[] slack;

    /**
     * List for each row of its assigned column (rowToCol[row_idx]= col_idx
     * or -1 if not assigned).
     */
    private final int[] rowToCol;

    /**
     * List of column targeted for each row (colToRow[col_idx]= row_idx
     * or -1 if not assigned).
     */
    private final int[] colToRow;

    /**
     * For each column, the row from which it was reached in the current tree, or -1.
     */
    private final int[] colParent;

    /**
     * Mark rows that have been covered (in a given stage).
     */
    private final boolean[] rowInTree;

    /**
     * Constructor.
     *
     * @param costMatrix a matrix indexed by  [row] [column]
     */
    public HungarianAlgorithm(double[][] costMatrix) {
        // Needs at least one row; an empty outer array throws.
        this.size = Math.max(costMatrix.length, costMatrix[0].length);
        this.rows  = costMatrix.length;
        this.cols  = costMatrix[0].length;
        this.cost = new double[size][size];
        for (int row = 0; row < size; row++) {
            if (row < costMatrix.length) {
                if (costMatrix[row].length != cols) {
                    throw new IllegalArgumentException("Irregular cost matrix");
                }
                // Short rows are padded with zero columns; extra zero rows are added below.
                this.cost[row] = Arrays.copyOf(costMatrix[row], size);
            } else {
                this.cost[row] = new double[size];
            }
        }
        this.rowPotential = new double[size];
        this.colPotential = new double[size];
        this.slackFrom = new int[size];
        this.slack = new double[size];
        this.rowInTree = new boolean[size];
        this.colParent = new int[size];
        this.rowToCol = new int[size];
        Arrays.fill(rowToCol, -1);
        this.colToRow = new int[size];
        Arrays.fill(colToRow, -1);
    }

    /**
     * Sets the potential of each column to the minimal element in it.
     */
    protected void reduceRows() {
        for (int col = 0; col < size; col++) {
            this.colPotential[col] = Double.POSITIVE_INFINITY;
        }
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                // Lowest entry per column; after reduceMatrix this is 0 wherever a column has a
                // zero.
                if (this.cost[row][col] < colPotential[col]) {
                    this.colPotential[col] = this.cost[row][col];
                }
            }
        }
    }

    public int[] solve() {
        reduceMatrix();
        reduceRows();
        initStars();

        // getting rows one by one
        for (int row = findFreeRow(); row < size; row = findFreeRow()) {
            // starting a new tree from the free row
            coverColumn(row);
            // finding the best matching
            augmentPath();
        }
        // Padded rows are dropped, and assignments to padded columns become -1.
        int[] result = Arrays.copyOf(rowToCol, rows);
        // artificial assignment on last col/row are set to -1
        for (int i = 0; i < result.length; i++) {
            if (result[i] >= cols) {
                result[i] = -1;
            }
        }
        return result;
    }

    /**
     * Grows the tree started by coverColumn until a free column is reached, then flips the assignments along the
     * path to it.
     */
    protected void augmentPath() {
        while (true) {
            // picking the column outside the tree with the smallest slack
            int row = -1;
            int col = -1;
            double potentialIncrease = Double.POSITIVE_INFINITY;
            for (int col2 = 0; col2 < size; col2++) {
                if (colParent[col2] == -1 && slack[col2] < potentialIncrease) {
                    potentialIncrease = slack[col2];
                    row = slackFrom[col2];
                    col = col2;
                }
            }
            // Zero slack needs no dual change; the column joins the tree directly.
            if (potentialIncrease > 0) {
                //updating potential and set modified columns
                adjustDual(potentialIncrease);
            }
            colParent[col] = row;
            if (colToRow[col] == -1) {
                // free column found: flip the assignments back along the path
                do {
                    // we nominate row instead of previous row
                    int oldColReference = rowToCol[row];
                    assign(row, col);
                    // Follows the row's previous column back up the tree; -1 means the root row,
                    // where the path ends.
                    col = oldColReference;
                    if (col == -1) {
                        return;
                    }
                    row = colParent[col];
                } while (true);
            } else {
                // the column is assigned: add its row to the tree
                final int assignedRow = colToRow[col];
                rowInTree[assignedRow] = true;
                for (int col2 = 0; col2 < size; col2++) {
                    if (colParent[col2] == -1) {
                        // minimal potential increase if selected row reference is replaced
                        final double pi = cost[assignedRow][col2] - rowPotential[assignedRow] - colPotential[col2];
                        // Keeps the smallest reduced cost per column and the row that gives it.
                        if (slack[col2] > pi) {
                            slack[col2] = pi;
                            slackFrom[col2] = assignedRow;
                        }
                    }
                }
            }
        }
    }

    /**
     * @return the first unassigned row.
     */
    protected int findFreeRow() {
        int row = 0;
        while (row < size && rowToCol[row] != -1) {
            row++;
        }
        return row;
    }

    /**
     * Assigns free rows to free columns wherever the reduced cost is zero.
     */
    protected void initStars() {
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                // Greedy start: each row takes the first free zero-cost column, so later rows may
                // miss zeros already taken.
                if (rowToCol[row] == -1 && colToRow[col] == -1 &&
                    cost[row][col] - rowPotential[row] - colPotential[col] == 0) {
                    assign(row, col);
                }
            }
        }
    }

    /**
     * Starts a new tree from a free row and computes the slack of each column from it.
     *
     * @param row index of row covered.
     */
    protected void coverColumn(int row) {
        Arrays.fill(rowInTree, false);
        Arrays.fill(colParent, -1);
        rowInTree[row] = true;
        for (int col = 0; col < size; col++) {
            // Slack starts as the reduced cost from the root row alone.
            slack[col] = cost[row][col] - rowPotential[row] - colPotential[col];
            slackFrom[col] = row;
        }
    }

    /**
     * assignment of a column to row: row is targeting col
     * colToRow[col]= row
     * rowToCol[row]= col.
     *
     * @param row row of assignment
     * @param col column
     */
    protected void assign(int row, int col) {
        rowToCol[row] = col;
        colToRow[col] = row;
    }

    /**
     * Subtracts from each row its min value, then from each column its min value.
     */
    protected void reduceMatrix() {
        for (int r = 0; r < size; r++) {
            double min = Double.POSITIVE_INFINITY;
            for (int c = 0; c < size; c++) {
                if (cost[r][c] < min) {
                    min = cost[r][c];
                }
            }
            for (int c = 0; c < size; c++) {
                // After row and column reduction, every row and column holds at least one zero,
                // and all costs are non-negative.
                cost[r][c] -= min;
            }
        }
        final double[] min = new double[size];
        for (int c = 0; c < size; c++) {
            min[c] = Double.POSITIVE_INFINITY;
        }
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                if (cost[r][c] < min[c]) {
                    min[c] = cost[r][c];
                }
            }
        }
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                cost[r][c] -= min[c];
            }
        }
    }

    /**
     * Raises the potential of the rows in the tree, lowers the potential of the columns in the tree and lowers the
     * slack of the other columns.
     *
     * @param potentialIncrease amount of the change
     */
    protected void adjustDual(double potentialIncrease) {
        for (int i = 0; i < size; i++) {
            if (rowInTree[i]) {
                rowPotential[i] += potentialIncrease;
            }
        }
        for (int col = 0; col < size; col++) {
            if (colParent[col] != -1) { // if col in tree
                // Columns in the tree keep reduced cost unchanged, while others lose the increase
                // from their slack.
                colPotential[col] -= potentialIncrease;
            } else {
                slack[col] -= potentialIncrease;
            }
        }
    }
}

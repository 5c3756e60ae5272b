package analyzer.ui;

/**
 * One analyzer result: the number of performers flagged on one page (or page pair).
 */
class ClinicResult {
	/**
	 * Keeps the result tied to the analyzer panel that produced it.
	 */
	final AbstractAnalyzerPanel panel;
	final int value;

	ClinicResult(AbstractAnalyzerPanel panel, int value) {
		this.panel = panel;
		this.value = value;
	}
}

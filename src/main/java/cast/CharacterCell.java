package cast;

import realview.PartAsset;
import realview.RealViewModel;

/**
 * One symbol character of the RealView map editor with the figurine, uniform, hat and
 * equipment it stands for; null means none.
 */
final class CharacterCell {
    final RealViewMapEditor editor;
    final char symbol;
    String figurine;
    PartAsset uniform;
    RealViewModel hat;
    RealViewModel equipment;

    CharacterCell(RealViewMapEditor editor, char symbol, String figurine, PartAsset uniform,
            RealViewModel hat, RealViewModel equipment) {
        this.editor = editor;
        this.symbol = symbol;
        this.figurine = figurine;
        this.uniform = uniform;
        this.hat = hat;
        this.equipment = equipment;
    }

    /** No uniform, hat or equipment assigned. */
    boolean isEmpty() {
        // A cell with a figurine but no uniform, hat or equipment still counts as empty; the
        // figurine is not checked.
        return uniform == null && hat == null && equipment == null;
    }

    /** Ids as the symbol map stores them; 0 is none. */
    int getUniformValue() {
        // Null becomes 0, the value the symbol map uses for none; the hat and equipment getters
        // below follow the same rule.
        return uniform == null ? 0 : uniform.getId();
    }

    int getHatValue() {
        return hat == null ? 0 : hat.getId();
    }

    int getEquipmentValue() {
        return equipment == null ? 0 : equipment.getId();
    }
}

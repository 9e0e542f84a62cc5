package com.tormerix.printitem;

import com.tormerix.printService.PrintElement;

import org.json.JSONObject;

/**
 * One element of the "spos" array for the font print path; the keys are read as PrintElement
 * reads them; index is the element's place in the array. Type 1 txt, 2 jpg, 3 one-dimension, 4 two-dimension; align 5 left, 6 center, 7 right.
 */
public class PrintItem extends PrintElement {
    private final boolean italic;

    public PrintItem(JSONObject opt, int index) {
        super(opt);
        this.italic = opt.optInt("italic") == 1;
    }

    public int getType() {
        return getTypeCode();
    }

    /** font size in dots for text, width in dots for codes */
    public int getSize() {
        return getWidth();
    }

    public String getText() {
        return getContent();
    }

    public boolean isItalic() {
        return italic;
    }
}

/*
 * Ordered rows of input buttons; addRow appends a new empty row and returns it so the caller can
 * fill it.
 */
package org.renvaren.app.lib.common.model;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class ButtonRowList extends ArrayList<ButtonRow> {
    public ButtonRowList() {
	}

    public ButtonRow addRow() {
        ButtonRow result = new ButtonRow();
        this.add(result);
        return result;
    }
}

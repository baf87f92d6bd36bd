// Small working replacement for the options picker's selection listener (com.bigkoo.pickerview).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen index of each column; -1 for a column that has no items. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}

// Stand-in for jaaksi PickerView's ITopBar (org.jaaksi.pickerview.topbar): the bar a picker puts
// above its columns; its cancel button closes the picker, its confirm button picks.
package org.jaaksi.pickerview.topbar;

import android.view.View;
import android.widget.TextView;

public interface ITopBar {
    View getTopBarView();

    TextView getBtnCancel();

    TextView getBtnConfirm();

    TextView getTitleView();
}

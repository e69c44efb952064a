// Stand-in for the MagicIndicator tab/indicator library (net.lucode.hackware.magicindicator), written from this project's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A tab title drawn in the clip colour while selected and in the text colour otherwise. */
public class ClipPagerTitleView extends TextView implements IPagerTitleView {

    private int textColor = 0xFF000000;
    private int clipColor = 0xFF000000;
    private boolean chosen;

    public ClipPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setTextSize(16);
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        applyColor();
    }

    public void setClipColor(int color) {
        clipColor = color;
        applyColor();
    }

    private void applyColor() {
        super.setTextColor(chosen ? clipColor : textColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        chosen = true;
        applyColor();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        chosen = false;
        applyColor();
    }
}

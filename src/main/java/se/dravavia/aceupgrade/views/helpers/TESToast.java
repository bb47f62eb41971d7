/*
 * Application-scoped helper that reuses one Toast with a custom inflated layout and restyles it on
 * each call. The constructor inflates the toast layout, finds its text and background views, and
 * sets the toast at the bottom with a short duration. show then sets the text, text color and
 * background drawable before showing. The four shortcuts each pass a fixed background and text
 * color pair.
 */
package se.dravavia.aceupgrade.views.helpers;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import javax.inject.Inject;

import se.dravavia.aceupgrade.R;
import se.dravavia.aceupgrade.di.app.ApplicationScope;

@ApplicationScope
public class TESToast {
    private Context mContext;
    private Toast mToast;
    private View mLayout;
    private TextView mText;
    private View mBackground;

    @Inject
    public TESToast(Context context) {
        mContext = context;

        mLayout = View.inflate(context, R.layout.toast, null);
        mText = mLayout.findViewById(R.id.text);
        mBackground = mLayout.findViewById(R.id.background);

        mToast = new Toast(mContext);
        mToast.setGravity(Gravity.BOTTOM, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(mLayout);
    }

    public void show(@StringRes int textRes, @DrawableRes int background, @ColorRes int textColor) {
        // The single Toast and its views are shared, so a call made while a toast is still visible
        // changes that same toast's text and colors.
        mText.setText(textRes);
        mText.setTextColor(mContext.getResources().getColor(textColor));
        mBackground.setBackground(mContext.getResources().getDrawable(background));
        mToast.show();
    }

    public void success(@StringRes int resId) {
        show(resId, R.drawable.rounded_corner_green_bg, R.color.white);
    }

    public void info(@StringRes int resId) {
        show(resId, R.drawable.rounded_corner_blue_bg, R.color.black);
    }

    public void error(@StringRes int resId) {
        show(resId, R.drawable.rounded_corner_red_bg, R.color.white);
    }

    public void warning(@StringRes int resId) {
        show(resId, R.drawable.rounded_corner_orange_bg, R.color.white);
    }
}

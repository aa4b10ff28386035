/*
 * A settings row made of a PortedSwitch and an "on" icon whose alpha tracks the switch. The switch
 * gets a slide-position, a checked-change and a click listener, each built with this view.
 * updateOnIconAlpha maps a fraction onto the alpha range, and checkedListener holds an optional
 * callback supplied by callers. Checked and enabled state are forwarded to the inner switch.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltebex.xiawan.R;

public class AnanSettingSwitch extends RelativeLayout {
    ImageView onIcon;
    PortedSwitch switchButton;
    int minAlpha = 0, maxAlpha = 255;
    CompoundButton.OnCheckedChangeListener checkedListener;

    // sets the on icon's alpha between minAlpha and maxAlpha by the given fraction
    static void updateOnIconAlpha(AnanSettingSwitch settingSwitch, double fraction) {
        // Example: with the range 0 to 255 and fraction 0.5 the alpha becomes 127; the int cast
        // truncates.
        int alphaRange = (int) ((settingSwitch.maxAlpha - settingSwitch.minAlpha) * fraction);
        settingSwitch.onIcon.setAlpha(alphaRange + settingSwitch.minAlpha);
    }
    
    public AnanSettingSwitch(Context context) {
        this(context, null);
    }

    public AnanSettingSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnanSettingSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View rootView = LayoutInflater.from(context)
                .inflate(
                        R.layout.anan_setting_switch_layout,
                        null);
        onIcon = ((ImageView) rootView.findViewById(R.id.on_iv));
        // The icon starts fully transparent until a listener raises its alpha.
        onIcon.setAlpha(0);
        switchButton = ((PortedSwitch) rootView
                .findViewById(R.id.switch_btn));
        addView(rootView);
        
        context.obtainStyledAttributes(attrs, R.styleable.AnanTabSwitch, defStyle, 0x0000);
        
        // All three listeners hold this view, so they can read and change its fields such as
        // onIcon and checkedListener.
        switchButton.setPositionListener(new AnanSettingSwitchSlideListener(this));
        switchButton.setOnCheckedChangeListener(new AnanSettingSwitchCheckListener(this));
        switchButton.setOnClickListener(new AnanSettingSwitchClickListener(this));


    }
    public final void setCheckedListener(
            CompoundButton.OnCheckedChangeListener listener) {
        checkedListener = listener;
    }
    public final void setChecked(boolean bChecked) {
        switchButton.setChecked(bChecked);
    }
    public final boolean isChecked() {
        return switchButton.isChecked();
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The inner switch is what takes touches, so it must be disabled too, or it would still
        // toggle.
        switchButton.setEnabled(enabled);
    }
}

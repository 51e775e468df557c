package cn.garretix.sightplus.UI.Me;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import unnamed.ClickTask;

/**
 * The around closure of SettingsItemClickListener.onClick: its state is the listener, the view
 * and the join point.
 */
class SettingsClickTask extends ClickTask {

    SettingsClickTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] runArgs) {
        // The args order (listener, view, join point) is the order of the array built in the
        // listener's onClick; runArgs is not read.
        SettingsItemClickListener.handleClick((SettingsItemClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        // onClick returns void, so there is nothing to return.
        return null;
    }
}

// Replacement for the KJFrame library, written from the app's calls: the base of every screen
// (through the app's BaseActivity). onCreate runs setRootView(), binds the @BindView fields, then
// initData() and initWidget(); clicks of fields bound with click = true reach widgetClick(View).
package org.kymjs.kjframe;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.ui.KJFragment;

public abstract class KJActivity extends FragmentActivity implements View.OnClickListener {

    public Activity aty;

    /** The fragment changeFragment showed last. */
    private KJFragment currentKJFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aty = this;
        KJActivityStack.create().addActivity(this);
        setRootView();
        AnnotateUtil.initBindView(this);
        initData();
        initWidget();
    }

    @Override
    protected void onDestroy() {
        KJActivityStack.create().removeActivity(this);
        super.onDestroy();
    }

    /** Sets the layout (setContentView). */
    public void setRootView() {
    }

    /** Runs after the views are bound, before initWidget(). */
    public void initData() {
    }

    /** Sets up the bound views. */
    public void initWidget() {
    }

    /** Clicks of the fields bound with click = true. */
    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public void showActivity(Activity aty, Class<?> cls) {
        aty.startActivity(new Intent(aty, cls));
    }

    public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(aty, cls);
        intent.putExtras(extras);
        aty.startActivity(intent);
    }

    /** Starts cls and finishes aty. */
    public void skipActivity(Activity aty, Class<?> cls) {
        showActivity(aty, cls);
        aty.finish();
    }

    /**
     * Shows targetFragment in the container resView and hides the one shown before; a fragment
     * is added the first time and only shown or hidden afterwards, so it keeps its state.
     */
    public void changeFragment(int resView, KJFragment targetFragment) {
        if (targetFragment == currentKJFragment) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentKJFragment != null) {
            transaction.hide(currentKJFragment);
        }
        if (targetFragment.isAdded()) {
            transaction.show(targetFragment);
        } else {
            transaction.add(resView, targetFragment, targetFragment.getClass().getName());
        }
        currentKJFragment = targetFragment;
        transaction.commit();
    }
}

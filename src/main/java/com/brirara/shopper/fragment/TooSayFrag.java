/*
 * A small fragment that inflates its layout and hands all work to three helpers. In initWidget it
 * builds a DataModule bound to this fragment and a ListLayout on the root view, then a
 * ControlModule that joins both with the activity. Last, it calls tabChangeAda. The position
 * argument is stored by newInstance but not read here.
 */
package com.brirara.shopper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirara.shopper.R;
import com.brirara.shopper.layout.ListLayout;
import com.brirara.shopper.module.ControlModule;
import com.brirara.shopper.module.DataModule;

import org.kymjs.kjframe.ui.SupportFragment;

public class TooSayFrag extends SupportFragment {
	DataModule dataModule;

	ListLayout listLayout;
	ControlModule controlModule;

	private static final String ARG_POSITION = "position";

	public static TooSayFrag newInstance(int position) {
		TooSayFrag f = new TooSayFrag();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		return inflater.inflate(R.layout.frag_too_say_item, null);
	}

	@Override
	protected void initWidget(View parentView) {
		dataModule = new DataModule(this);
		listLayout = new ListLayout(parentView);
		controlModule = new ControlModule(getActivity(), dataModule,
				listLayout);
		// Called only after all three helpers exist.
		controlModule.tabChangeAda();
	}

}

package lib.auto.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * AutoAdapter 的通用 ViewHolder：一个 item 布局对应一个 holder，保存在 convertView 的 tag 中，
 * 控件按 id 查找一次后缓存。
 */
public class AdapterHolder {

    private final SparseArray<View> mViews;
    private final View mConvertView;

    private AdapterHolder(ViewGroup parent, int layoutId) {
        mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * convertView 为空时加载布局新建 holder，否则复用其中保存的 holder
     */
    static AdapterHolder get(View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new AdapterHolder(parent, layoutId);
        }
        return (AdapterHolder) convertView.getTag();
    }

    View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的id获取控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 为TextView设置文字
     */
    public void setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
    }
}

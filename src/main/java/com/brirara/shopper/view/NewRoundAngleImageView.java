package com.brirara.shopper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brirara.shopper.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 圆角头像：内容区按圆角裁剪；loadBuddyAvatar 按云信账号加载头像
 */
public class NewRoundAngleImageView extends ImageView {

    private int round = 10; // 圆角半径 px
    private final Path path = new Path();
    private final RectF rect = new RectF();

    private static final DisplayImageOptions AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.head).showImageForEmptyUri(R.mipmap.head)
            .showImageOnFail(R.mipmap.head).cacheInMemory(true).cacheOnDisk(true).build();

    public NewRoundAngleImageView(Context context) {
        super(context);
    }

    public NewRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示账号的头像：取已缓存的用户资料里的头像地址，没有资料或没有头像时显示默认头像
     */
    public void loadBuddyAvatar(String account) {
        NimUserInfo user = account == null ? null : NimUserInfoCache.getInstance().getUserInfo(account);
        String url = user != null ? user.getAvatar() : null;
        if (url == null && account != null && account.startsWith("http")) {
            url = account; // 直接给的图片地址
        }
        if (url == null || url.length() == 0) {
            ImageLoader.getInstance().cancelDisplayTask(this);
            setImageResource(R.mipmap.head);
        } else {
            ImageLoader.getInstance().displayImage(url, this, AVATAR_OPTIONS);
        }
    }

    /**
     * 同上，并指定圆角半径(px)
     */
    public void loadBuddyAvatar(String account, int round) {
        this.round = round;
        invalidate();
        loadBuddyAvatar(account);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        path.reset();
        path.addRoundRect(rect, round, round, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

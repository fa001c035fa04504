/*
 * Optional image-load hooks whose methods all have empty bodies, so subclasses override only those
 * they need.
 */
package lib.auto.bitmap;

import android.graphics.Bitmap;

public abstract class BitmapCallBack
{
	public void onPreLoad()
	{
	}

	public void onSuccess(Bitmap bitmap)
	{
	}

	public void onFailure(Exception e)
	{
	}

	public void onFinish()
	{
	}

	public void onDoHttp() 
	{

	}
}

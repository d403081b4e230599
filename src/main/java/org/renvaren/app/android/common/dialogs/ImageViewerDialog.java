/*
 * A full-width dialog fragment that shows one bitmap from the app's assets in a zoomable
 * TouchImageView. newInstance stores the asset path as an argument, and onCreate reads it back and
 * removes the title bar. onCreateView inflates the layout and keeps the image view. onStart docks
 * the window to the bottom, sizes it, then decodes the asset and hands the bitmap to the view. The
 * image is decoded again on every onStart. A missing or unreadable asset leaves the view empty
 * rather than failing.
 */
package org.renvaren.app.android.common.dialogs;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;

import org.renvaren.app.android.common.LayoutIds;
import org.renvaren.app.android.common.ViewIds;
import org.renvaren.app.android.common.components.TouchImageView;
import org.renvaren.app.android.common.util.ScreenUtils;

public class ImageViewerDialog extends BaseDialog
{
	/**
	 * Asset-relative path, read from the "image-filename" argument in onCreate.
	 */
	private String imageFilename;
	private TouchImageView imageView;

	private void setupWindow()
	{
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		final int width = ScreenUtils.getScreenWidth(getActivity());
		// Uses the full screen width and leaves a 30 pixel gap. For example, a 1920 pixel screen
		// gives a 1890 pixel window.
		final int height = ScreenUtils.getScreenHeight(getActivity()) - 30;
		params.width = width;
		params.height = height;
		window.setAttributes(params);
		if (!getDimBehind())
			getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * Use this factory, not the bare constructor. onCreate reads the filename from the arguments
	 * bundle that only this method sets.
	 */
	public static ImageViewerDialog newInstance(String imageFileName)
	{
		ImageViewerDialog f = new ImageViewerDialog();

		Bundle args = new Bundle();
		args.putString("image-filename", imageFileName);
		f.setArguments(args);

		return f;
	}

	/**
	 * If the asset cannot be opened, the stream stays null, the decode yields no bitmap, and the
	 * view is cleared. The stream is closed once the bitmap is decoded.
	 */
	private Bitmap loadBitmap(String imageFileName)
	{
		AssetManager assets = getActivity().getAssets();
		InputStream stream = null;
		try
		{
			stream = assets.open(imageFileName);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(stream);
		try
		{
			if (stream != null)
				stream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(LayoutIds.dialog_image_viewer, container,
				false);
		imageView = (TouchImageView) view.findViewById(ViewIds.imgView);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// getArguments() is null for an instance not made by newInstance, and this line then
		// throws.
		imageFilename = args.getString("image-filename");
		setStyle(STYLE_NO_TITLE, 0);
		setDimBehind(true);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		setupWindow();
		// Runs after onCreateView, so imageView is set. Decoding happens synchronously on the
		// calling thread each time the dialog starts.
		Bitmap bitmap = loadBitmap(imageFilename);
		imageView.setImageBitmap(bitmap);
	}

}

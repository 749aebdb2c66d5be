package com.mivorio.dev660614.app726625;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * A wrapper to apply additional options for Glide.
 */
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule
{

	/**
	 * Method used to apply custom options to Glide.
	 */
	@Override
	public final void applyOptions(Context context, GlideBuilder builder)
	{
		// PREFER_ARGB_8888 asks for four bytes per pixel over smaller formats.
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public final void registerComponents(Context context, Glide glide)
	{
	}
}

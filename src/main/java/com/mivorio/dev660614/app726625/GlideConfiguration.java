package com.mivorio.dev660614.app726625;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * A wrapper to apply additional options for Glide.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a
{

	/**
	 * Method used to apply custom options to Glide.
	 */
	@Override
	public final void a(GlideBuilder builder)
	{
		// PREFER_ARGB_8888 asks for four bytes per pixel over smaller formats.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}

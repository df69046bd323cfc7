/*
 * Looks up resource IDs by name at runtime in the caller's own package. Each method fixes the
 * resource type passed to Resources.getIdentifier. That call returns 0 when nothing matches, so
 * callers should check for 0 before using the ID.
 */
package com.fenlerio.utils;

import android.content.Context;

public class ResourceUtil {
	public static int getLayoutId(Context context, String id) {
		return context.getResources().getIdentifier(id, "layout",
				context.getPackageName());
	}

	public static int getStringId(Context context, String id) {
		return context.getResources().getIdentifier(id, "string",
				context.getPackageName());
	}

	public static int getDrawableId(Context context, String id) {
		return context.getResources().getIdentifier(id, "drawable",
				context.getPackageName());
	}

	public static int getStyleId(Context context, String id) {
		return context.getResources().getIdentifier(id, "style",
				context.getPackageName());
	}

	/**
	 * The type "id" finds view IDs, as declared in layouts with @+id or in id resources.
	 */
	public static int getId(Context context, String id) {
		return context.getResources().getIdentifier(id, "id",
				context.getPackageName());
	}

	public static int getColorId(Context context, String id) {
		return context.getResources().getIdentifier(id, "color",
				context.getPackageName());
	}

	public static int getArrayId(Context context, String id) {
		return context.getResources().getIdentifier(id, "array",
				context.getPackageName());
	}
}

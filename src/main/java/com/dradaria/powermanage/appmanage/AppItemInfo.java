/*
 * Plain holder for an app's icon, display name and package name.
 */
package com.dradaria.powermanage.appmanage;

import android.graphics.drawable.Drawable;

class AppItemInfo{ 
		Drawable icon;
		String  name;
		String packageName;
	}

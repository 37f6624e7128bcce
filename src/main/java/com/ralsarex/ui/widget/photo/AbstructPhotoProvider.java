/*
 * Declares one method that returns a list of strings for the photo package.
 */
package com.ralsarex.ui.widget.photo;

import java.util.List;

/**
 * 提供照片抽象的数据适配器，提供照片的listLocal
 */
public interface AbstructPhotoProvider {

	List<String> getList();
}

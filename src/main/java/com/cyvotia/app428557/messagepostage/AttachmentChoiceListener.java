/*
 * Handles a pick in the attachment dialog. The gallery item starts an image picker with request
 * code 1, and any other item starts the camera with request code 0, writing into the activity's
 * cameraFile. The activity's onActivityResult tells the two apart by those codes.
 */
package com.cyvotia.app428557.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentChoiceListener implements DialogInterface.OnClickListener {

	private MessagePostageActivity activity;
	private CharSequence[] items;
	private String galleryItem;

	AttachmentChoiceListener(MessagePostageActivity activity, CharSequence[] items, String galleryItem) {
		this.activity = activity;
		this.items = items;
		this.galleryItem = galleryItem;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Items are matched by their text, so the gallery and camera labels must differ.
		if(items[which].equals(galleryItem)) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 1);
		} else {
			Intent takePictureIntent = new Intent();
			takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = Uri.fromFile(activity.cameraFile);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			activity.startActivityForResult(takePictureIntent, 0);
		}
	}
}

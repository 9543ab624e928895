/*
 * AlertDialog.Builder that configures one MessageDialog, created in its constructor, instead of
 * collecting options. Each with- and set- method forwards immediately to that dialog. The
 * resource-id variants first resolve the string through the context. create hands back the same
 * instance.
 */
package whisper.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class MessageDialogBuilder extends AlertDialog.Builder
{
	/**
	 * The dialog is created eagerly, so settings apply to this instance even before create is
	 * called.
	 */
	private MessageDialog dialog;
	private Context context;
	public MessageDialogBuilder(Context context)
	{
		super(context);
		dialog = new MessageDialog(context);
		this.context = context;
	}
	
	public final MessageDialogBuilder withMessage(CharSequence message)
	{
		dialog.setMessage(message);
		return this;
	}
	
	public final MessageDialogBuilder withTitle(CharSequence title)
	{
		dialog.setTitle(title);
		return this;
	}
	
	/**
	 * Forwards to the dialog's setButton, which shows the layout's yes button with
	 * YesClickListener.
	 */
	public final MessageDialogBuilder withPositiveButton(CharSequence text, DialogInterface.OnClickListener listener)
	{			
		dialog.setButton(text, listener);
		return this;
	}
	
	public final MessageDialogBuilder withNeutralButton(CharSequence text, DialogInterface.OnClickListener listener)
	{			
		// Forwards to setButton2, which shows the layout's no button with NoClickListener.
		dialog.setButton2(text, listener);
		return this;
	}
	
	public final MessageDialogBuilder withNegativeButton(CharSequence text, DialogInterface.OnClickListener listener)
	{			
		// Forwards to setButton3, which shows the layout's cancel button with CancelClickListener.
		dialog.setButton3(text, listener);
		return this;
	}
	
	@Override
	public final AlertDialog create()
	{
		// No new dialog is built, so calling create twice returns the same object; the base
		// Builder's stored options are never used.
		return dialog;
	}

	// from AlertDialog
	@Override
	public final AlertDialog.Builder setMessage(int messageId)
	{			
			// getString throws Resources.NotFoundException for an unknown id, and the same holds
			// for every int variant below.
			dialog.setMessage(this.context.getResources().getString(messageId));
			return this;
	}
	
	@Override
	public final AlertDialog.Builder setMessage(CharSequence message)
	{			
		return withMessage(message);
	}

	@Override
	public final AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener)
	{			
		// Each int variant resolves the id and then follows the same path as its CharSequence
		// counterpart.
		dialog.setButton(this.context.getResources().getString(textId), listener);
		return this;
	}
	
	@Override
	public final AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener)
	{			
		return withPositiveButton(text, listener);
	}
	
	@Override
	public final AlertDialog.Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener)
	{			
		dialog.setButton2(this.context.getResources().getString(textId), listener);
		return this;
	}
	
	@Override
	public final AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener)
	{			
		return withNeutralButton(text, listener);
	}
	
	@Override
	public final AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener)
	{			
		dialog.setButton3(this.context.getResources().getString(textId), listener);
		return this;
	}
	
	@Override
	public final AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener)
	{			
		return withNegativeButton(text, listener);
	}
	
	@Override
	public final AlertDialog.Builder setTitle(int titleId)
	{
		dialog.setTitle(this.context.getResources().getString(titleId));
		return this;
	}
	
	@Override
	public final AlertDialog.Builder setTitle(CharSequence title)
	{
		return withTitle(title);
	}
	
	@Override
	public final AlertDialog.Builder setView(View view)
	{
		dialog.setView(view);
		return this;
	}
}

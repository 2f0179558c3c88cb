package host;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * Stand-in for the system's record of a service PendingIntent: the system keeps a copy of the
 * intent as it was when the PendingIntent was made, while Robolectric's own shadow keeps the
 * caller's object, so a later change to that intent would change the PendingIntent too.
 */
@Implements(PendingIntent.class)
public class PendingIntentShadow extends ShadowPendingIntent {

	@Implementation
	protected static PendingIntent getService(Context context, int requestCode, Intent intent, int flags) {
		return ShadowPendingIntent.getService(context, requestCode, new Intent(intent), flags);
	}
}

/*
 * Collects analytics calls and hands them to BelugaTracker, even before that tracker is
 * initialized. Events sent earlier are stored in a thread-safe queue and sent only when
 * trackPendingEvents runs after initialization. Lifecycle calls made earlier are instead reposted
 * on the main thread every few seconds until initialization. This class's Priority is mapped onto
 * BelugaTracker.Priority at send time, so only Critical events reach the library.
 */
package addon.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentLinkedQueue;

public class Tracker {
	
	public static final String CATEGORY_LAUNCH = "launch";
	
	public static final String CATEGORY_BUTTON = "button";
	
	public static final String CATEGORY_HOME_PAGE = "homepage";
	
	public static final String ACTION_FIRST_LAUNCH = "first_launch";
	
	public static final String ACTION_NORMAL_LAUNCH = "normal_launch";
	
	public static final String ACTION_CLICK = "click";
	
	public static final String ACTION_LAUNCH_FROM = "launch_from";
	
	public static final String LABEL_INSTALLED_DOLPHIN_INT = "installed_dolphin_int";
	
	public static final String LABEL_CLICK_DOLPHIN_ICON = "click_dolphin_icon";
	
	public static final String LABEL_CLICK_DOLPHIN_BROWSER_TXT = "click_dolphin_browser_txt";
	
	public static final String LABEL_CLICK_TO_DOWNLOAD_BTN = "click_to_download_btn";
	
	public static final String LABEL_CLICK_INSTALL_DOLPHIN_BTN = "click_install_dolphin_btn";
	
	public static final String LABEL_SAVE_BTN = "save_btn";
	
	public static final String LABEL_CANCEL_BTN = "cancel_btn";
	
	public static final String LABEL_NOT_INSTALLED_DOLPHIN_INT = "not_installed_dolphin_int";
	
	public static final String LABEL_SHORTCUT = "shortcut";
	
	public static final String LABEL_DOLPHIN_RIGHT_SIDEBAR = "dolphin_rightsidebar";
	
	/**
	 * Sends under the launch category with value 1 and Critical priority via the three-argument
	 * trackEvent.
	 */
	public static void trackLaunchDolphin(String aAction, String aLabel) {
		DefaultTracker.trackEvent(Tracker.CATEGORY_LAUNCH, aAction, aLabel);
	}
	
	public static void trackClick(String aCategory, String aLabel) {
		DefaultTracker.trackEvent(aCategory, ACTION_CLICK, aLabel);
	}
	
	public static class DefaultTracker {
		
		/**
		 * Delay in ms (8000) before a lifecycle call is retried while BelugaTracker is not yet
		 * initialized.
		 */
		public final static long BELUGA_ANALYTICS_START_DELAY = 8 * 1000;
		
		/**
		 * Bound to the main Looper, so retried lifecycle calls run on the main thread whatever
		 * thread made the first call.
		 */
		private static Handler sHandler;
		
		/**
		 * Holds a queued call's arguments, including its unmapped Tracker priority, until it can
		 * be sent.
		 */
		private static class Event {
			
			String category;
			
			String action;
			
			String label;
			
			int value;
			
			Priority priority;
			
			String appKey;
			
			public Event(String aAppKey, String aCategory, String aAction, String aLabel, int aValue, Priority aPriority) {
				this.appKey = aAppKey;
				this.category = aCategory;
				this.action = aAction;
				this.label = aLabel;
				this.value = aValue;
				this.priority = aPriority;
			}
			
			/**
			 * Called from trackPendingEvents only after its initialized check, so this reaches
			 * BelugaTracker rather than requeueing.
			 */
			public void track() {
				DefaultTracker.trackEvent(appKey, category, action, label, value, priority);
			}
		}
		
		/**
		 * A concurrent queue lets any thread enqueue while events are being drained; it is drained
		 * in FIFO order.
		 */
		private static ConcurrentLinkedQueue<Event> sPendingEvents = new ConcurrentLinkedQueue<Event>();
		
		static {
			sHandler = new Handler(Looper.getMainLooper());
		}
		
		/**
		 * Does nothing before BelugaTracker.init, and is not called on its own, so queued events
		 * wait until some caller invokes this after init.
		 */
		public static void trackPendingEvents() {
			if (BelugaTracker.initialized()) {
				while (!sPendingEvents.isEmpty()) {
					Event event = sPendingEvents.poll();
					event.track();
				}
			}
		}
		
		/**
		 * A null app key routes the event to the library's default instance.
		 */
		public static void trackEvent(String aCategory, String aAction, String aLabel, int aValue, Priority aPriority) {
			trackEvent(null, aCategory, aAction, aLabel, aValue, aPriority);
		}
		
		static void trackEvent(String aAppKey, String aCategory, String aAction, String aLabel, int aValue, Priority aPriority) {
			if (BelugaTracker.initialized()) {
				// Any value other than Critical, including null, maps to Normal, which
				// BelugaTracker.track then drops.
				BelugaTracker.Priority priority = (Priority.Critical == aPriority) ? BelugaTracker.Priority.Critical : BelugaTracker.Priority.Normal;
				BelugaTracker.getInstance().trackEvent(aAppKey, aCategory, aAction, aLabel, aValue, priority);
			} else {
				// Queued events hold no expiry or size limit; they stay until drained.
				sPendingEvents.add(new Event(aAppKey, aCategory, aAction, aLabel, aValue, aPriority));
			}
		}
		
		public static void trackEvent(String aCategory, String aAction, String aLabel) {
			// Convenience form: value 1, Critical priority, default app key.
			trackEvent(aCategory, aAction, aLabel, 1, Priority.Critical);
		}
		
		public static void trackOnCreate(final Context aContext) {
			if (BelugaTracker.initialized()) {
				BelugaTracker.getInstance().trackOnCreate(aContext);
			} else {
				// Each retry that still finds no instance posts another one after 8 s, with no
				// limit, holding aContext meanwhile.
				sHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						trackOnCreate(aContext);
					}
				}, BELUGA_ANALYTICS_START_DELAY);
			}
		}
		
		public static void trackOnResume(final Context aContext) {
			if (BelugaTracker.initialized()) {
				BelugaTracker.getInstance().trackOnResume(aContext);
			} else {
				sHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						trackOnResume(aContext);
					}
				}, BELUGA_ANALYTICS_START_DELAY);
			}
		}
		
		public static void trackOnPause(final Context aContext) {
			if (BelugaTracker.initialized()) {
				BelugaTracker.getInstance().trackOnPause(aContext);
			} else {
				sHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						trackOnPause(aContext);
					}
				}, BELUGA_ANALYTICS_START_DELAY);
			}
		}
		
	}
	
	public enum Priority {
		Critical,
		Normal
	}
}

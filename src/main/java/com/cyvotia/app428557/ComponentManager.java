/*
 * Holds one shared registry of app modules and drives their lifecycle as a single Lifecycle.
 * Modules are created and registered on the first getInstance, stored by integer key for the typed
 * getters, and kept in a list in registration order. start walks that list forward and fills a
 * reversed copy that stop walks, while the pause, resume, stop and destroy callbacks walk it
 * forward. Each module call is wrapped so that a failing module is reported and the rest still
 * run. stop clears the registry and the flag, so the next getInstance builds fresh module
 * instances.
 */
package com.cyvotia.app428557;

import android.content.Context;

import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.module.AdsModule;
import com.cyvotia.app428557.module.AnalyticsModule;
import com.cyvotia.app428557.module.ConfigLoader;
import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.module.ConnectivityModule;
import com.cyvotia.app428557.module.ContentSwitcher;
import com.cyvotia.app428557.module.DatabaseModule;
import com.cyvotia.app428557.module.DisplayInfo;
import com.cyvotia.app428557.module.FeedModule;
import com.cyvotia.app428557.module.ImageManager;
import com.cyvotia.app428557.module.Lifecycle;
import com.cyvotia.app428557.module.MessageDispatchModule;
import com.cyvotia.app428557.module.NavigationModule;
import com.cyvotia.app428557.module.SdkCompatModule;
import com.cyvotia.app428557.module.SessionTracker;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ComponentManager implements Lifecycle {
	/**
	 * Created when the class loads; its modules are registered later, by getInstance.
	 */
	private static ComponentManager instance = new ComponentManager();
	public static int LOGGER_KEY = 10;
	private static int DISPLAY_INFO_KEY = 20;
	private static int CONFIG_LOADER_KEY = 30;
	private static int SDK_COMPAT_KEY = 40;
	private static int IMAGE_MANAGER_KEY = 50;
	private static int MESSAGE_DISPATCH_KEY = 60;
	private static int NAVIGATION_KEY = 70;
	private static int ADS_KEY = 80;
	private static int ANALYTICS_KEY = 90;
	private static int CONTENT_SWITCHER_KEY = 100;
	private static int SESSION_TRACKER_KEY = 110;
	private static int CONNECTIVITY_KEY = 120;
	private static int DATABASE_KEY = 130;
	private static int FEED_KEY = 140;
		
	/**
	 * Raw TreeMap from Integer key to Lifecycle module, used only for lookup; its key order plays
	 * no part in lifecycle order.
	 */
	private Map components = new TreeMap();
	/**
	 * Modules in registration order, which differs from key order: for example, DatabaseModule
	 * (key 130) comes before MessageDispatchModule (key 60).
	 */
	private List startOrder = Collections.synchronizedList(new LinkedList());
	/**
	 * Reverse of startOrder, rebuilt on each start and walked by stop.
	 */
	private List destroyOrder = Collections.synchronizedList(new LinkedList());
	/**
	 * False until initialize has run, and false again after stop; getInstance checks it to rebuild
	 * the registry.
	 */
	private boolean initialized;

	/**
	 * Returns the instance of the ComponentManager, registering its components if necessary.
	 */
	public static ComponentManager getInstance() {
		if (!instance.initialized){
			instance.initialize();
		}
		return instance;
	}
	
	private ComponentManager(){
		// disable instantiation
		initialized = false;
	}

	private void initialize(){
		//NOTE order is important here: modules are created in registration order and destroyed in reverse order
		register(LOGGER_KEY, new ConfigModule());
		register(DISPLAY_INFO_KEY, new DisplayInfo());
		register(CONFIG_LOADER_KEY, new ConfigLoader());		
		register(SDK_COMPAT_KEY, new SdkCompatModule());		
		register(IMAGE_MANAGER_KEY, new ImageManager());		
		register(DATABASE_KEY, new DatabaseModule());	
		register(MESSAGE_DISPATCH_KEY, new MessageDispatchModule());
		register(NAVIGATION_KEY, new NavigationModule());
		register(ADS_KEY, new AdsModule());
		register(ANALYTICS_KEY, new AnalyticsModule());
		register(CONTENT_SWITCHER_KEY, new ContentSwitcher());
		register(SESSION_TRACKER_KEY, new SessionTracker());
		register(CONNECTIVITY_KEY, new ConnectivityModule());
		register(FEED_KEY, new FeedModule());		
		initialized = true;
	}
	
	@Override
	public final boolean isEnabled(){
		// Always true; the manager itself has no disabled state.
		return true;
	}

	/**
	 * Gets the enabled logger module.
	 * @return the logger
	 */
	public final ConfigModule getLogger(){
		// Returns the ConfigModule registered under LOGGER_KEY; every typed getter casts the map
		// entry and yields null if the key is absent.
		return (ConfigModule)getComponent(LOGGER_KEY);
	}
	
	/**
	 * Gets the enabled settings module.
	 * @return the settings
	 */
	public final DisplayInfo getDisplayInfo(){
		return (DisplayInfo)getComponent(DISPLAY_INFO_KEY);
	}

	/**
	 * Gets the enabled module.
	 * @return the module
	 */
	public final ConfigLoader getConfigLoader(){
		return (ConfigLoader)getComponent(CONFIG_LOADER_KEY);
	}
	
	/**
	 * Gets the enabled module.
	 * @return the module
	 */
	public final SdkCompatModule getSdkCompatModule(){
		return (SdkCompatModule)getComponent(SDK_COMPAT_KEY);
	}

	/**
	 * Gets the enabled module.
	 * @return the module
	 */
	public final ImageManager getImageManager(){
		return (ImageManager)getComponent(IMAGE_MANAGER_KEY);
	}

	/**
	 * Gets the enabled module.
	 * @return the module
	 */
	public final MessageDispatchModule getMessageDispatchModule(){
		return (MessageDispatchModule)getComponent(MESSAGE_DISPATCH_KEY);	
	}

	/**
	 * Gets the enabled module.
	 * @return the module
	 */	
	public final NavigationModule getNavigationModule(){
		return (NavigationModule)getComponent(NAVIGATION_KEY);	
	}
	
	/**
	 * Gets the enabled module.
	 * @return the module
	 */
	public final AdsModule getAdsModule(){
		return (AdsModule)getComponent(ADS_KEY);		
	}
	
	/**
	 * Gets the enabled module.
	 * @return the module
	 */
	public final AnalyticsModule getAnalyticsModule(){
		return (AnalyticsModule)getComponent(ANALYTICS_KEY);		
	}

	/**
	 * Gets the enabled module.
	 * @return the module
	 */
	
	public final ContentSwitcher getContentSwitcher(){
		return (ContentSwitcher)getComponent(CONTENT_SWITCHER_KEY);		

	}

	/**
	 * Gets the enabled module.
	 * @return the module
	 */
	
	public final ConnectivityModule getConnectivityModule(){
		return (ConnectivityModule)getComponent(CONNECTIVITY_KEY);
	}

	/**
	 * Gets the enabled module.
	 * @return the module
	 */
	
	public final DatabaseModule getDatabaseModule(){
		return (DatabaseModule)getComponent(DATABASE_KEY);

	}
	
	/**
	 * Gets the enabled module.
	 * @return the module
	 */
	
	public final FeedModule getFeedModule(){
		return (FeedModule)getComponent(FEED_KEY);
	}
	
	/**
	 * Registering the same key twice would replace the map entry but add a second element to
	 * startOrder, so both objects would still receive lifecycle calls.
	 */
	private void register(int componentKey, Lifecycle component){
		components.put(componentKey, component);
		startOrder.add(component);
	}

	/**
	 * Get the stored component implementation with the specified key.
	 * @param componentKey
	 * @return the component associated with the key
	 */
	public final Lifecycle getComponent(int componentKey){
		// Returns null for a key that was never registered, and after stop has cleared the map,
		// until getInstance registers the modules again.
		return (Lifecycle)components.get(componentKey);
	}
	
	@Override
	public final synchronized void start(Context ctx) {
		
		// destroyOrder is rebuilt here rather than in register, so it mirrors whatever startOrder
		// holds when start runs.
		destroyOrder.clear();
		destroyOrder.addAll(startOrder);
		Collections.reverse(destroyOrder);
		
		Iterator m = startOrder.iterator();
		while (m.hasNext()){
			Lifecycle module = (Lifecycle)m.next();
			// Disabled modules are skipped; an exception from one module is reported and the loop
			// goes on to the next.
			try{
				if (module.isEnabled()){
					ConfigModule.getTracker().info("Creating " + module.getClass().getSimpleName());
					module.start(ctx);
				}
			}
			catch (Exception fe){
				ErrorReporter.report(fe);
			}
		}
		
		ConfigModule.getTracker().info("System Manager Created");
	}
	
	@Override
	public final synchronized void stop(Context ctx){
			
		// Walks destroyOrder, which stays empty if start never ran; in that case no module is
		// stopped.
		Iterator m = destroyOrder.iterator();
		while (m.hasNext()){
			Lifecycle module = (Lifecycle)m.next();
			try{
				if (module.isEnabled()){
					ConfigModule.getTracker().info("Destroying " + module.getClass().getSimpleName());
					module.stop(ctx);
				}
			}
			catch (Exception fe){
				ErrorReporter.report(fe);
			}
		}
		//clean up
		components.clear();
		// Clearing the map and startOrder and resetting the flag makes the next getInstance
		// register new module objects; destroyOrder keeps its contents until the next start.
		startOrder.clear();
		initialized = false;
		ConfigModule.getTracker().info("System Manager Destroyed");
	}
	
	@Override
	public final synchronized void onResume(Context ctx) {
		// Walks in forward registration order, unlike stop; onPause, onStop and onDestroy do the
		// same.
		Iterator m = startOrder.iterator();
		while (m.hasNext()){
			Lifecycle module = (Lifecycle)m.next();
			try{
				if (module.isEnabled()){
					module.onResume(ctx);
				}
			}
			catch (Exception fe){
				ErrorReporter.report(fe);
			}
		}
	}

	@Override
	public final synchronized void onPause(Context ctx) {					
		Iterator m = startOrder.iterator();
		while (m.hasNext()){
			Lifecycle module = (Lifecycle)m.next();
			try{
				if (module.isEnabled()){
					module.onPause(ctx);
				}
			}
			catch (Exception fe){
				ErrorReporter.report(fe);
			}
		}
	}

	@Override
	public final  synchronized void onStop(Context ctx) {
		Iterator m = startOrder.iterator();
		while (m.hasNext()){
			Lifecycle module = (Lifecycle)m.next();
			try{
				if (module.isEnabled()){
					module.onStop(ctx);
				}
			}
			catch (Exception fe){
				ErrorReporter.report(fe);
			}
		}
	}

	@Override
	public final synchronized void onDestroy(Context ctx) {
		Iterator m = startOrder.iterator();
		while (m.hasNext()){
			Lifecycle module = (Lifecycle)m.next();
			try{
				if (module.isEnabled()){
					module.onDestroy(ctx);
				}
			}
			catch (Exception fe){
				ErrorReporter.report(fe);
			}
		}
	}
}

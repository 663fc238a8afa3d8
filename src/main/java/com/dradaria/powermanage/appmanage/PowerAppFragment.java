/*
 * Lists non-system apps that register receivers for boot completion, time change, connectivity
 * change or screen unlock, and lets the user switch those receivers on or off. loadPowerApps
 * queries PackageManager and merges the receivers of one package into a single PowerAppInfo whose
 * components hold the receiver class names. It marks how the app starts: 1 for boot only, 2 for
 * events only, 3 for both. The list is sorted by PriorityComparator, handed to PowerUpAppAdapter
 * and rebuilt on every resume, and setAppEnabled enables or disables each stored receiver of one
 * row through PackageManager.
 */
package com.dradaria.powermanage.appmanage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradaria.powermanage.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * this class was used to receive an powerup page when powerup page was clicked
 *
 */
public class PowerAppFragment extends Fragment
{
    private PowerUpAppAdapter adapter = null;
    /**
     * The rows currently shown; replaced by a fresh list on each resume.
     */
    private List list;
    private ListView listView;
    private final String TAG = "power app fragment";
    boolean DEBUG = false;
    private Context context;
    /**
     * These mirror PackageManager's COMPONENT_ENABLED_STATE_ENABLED, DISABLED and DISABLED_USER
     * values; 0 is the default state, which the code treats as enabled.
     */
    private final int enabledState = 1;
    private final int disabledState = 2;
    private final int userDisabledState = 3;
    
    private List loadPowerApps()
    {
    	/**
    	 * load boot up broadcast receiver and background listener broadcast receiver
    	 */
        String self_pkg_name = context.getPackageName();
    	// Every app found, one entry per package.
    	List applist = new ArrayList();//result app list
    	// Only the boot-receiver apps, kept apart so the event pass can find them and mark them as
    	// starting both ways.
    	List start_apps = new ArrayList();//power up apps
    	PowerAppInfo temp;
    	Intent askBootIntent = new Intent(Intent.ACTION_BOOT_COMPLETED);
    	PackageManager pm = getActivity().getPackageManager();
    	// Every receiver for boot completion; the same flags value is passed to each query below.
    	List boot_info = pm.queryBroadcastReceivers(askBootIntent, 600);
    	Iterator boot_it = boot_info.iterator();
    	Drawable tem_icon;
    	while(boot_it.hasNext())
    	{
    		ResolveInfo ri = (ResolveInfo) boot_it.next();
    		ApplicationInfo boot_app = ri.activityInfo.applicationInfo;
    		temp = new PowerAppInfo();
    		// Starts true and is cleared for this app's own package or for a package already
    		// listed.
    		boolean addflag = true;
    		/**
    		 * add a judge logic :if app name was our own app by ,we donn't accept it
    		 */
    		if(boot_app.packageName.equals(self_pkg_name))
    		{
    			addflag = false;
    		}
    		else
    		{
    		    // A package seen earlier gains this receiver's class name instead of a new entry;
    		    // two boot receivers of one app end as one entry with two components.
    		    for(int i= 0;i<applist.size();i++)
    		    {
        	        if(boot_app.packageName.equals(((PowerAppInfo)applist.get(i)).getPackageName()))
        	        {
        	            addflag = false;
        	            List cls_list = ((PowerAppInfo)applist.get(i)).getComponents();
        	            // A further receiver of a listed app joins that app.
        	            if(!cls_list.contains(ri.activityInfo.name))
        	            {
        	                ((PowerAppInfo)applist.get(i)).addComponent(ri.activityInfo.name);
        	            }
        	        }
        	    }
    		}
    		
    		// Only apps without FLAG_SYSTEM are listed; system apps are dropped here even when
    		// addflag is true.
    		if((boot_app.flags&ApplicationInfo.FLAG_SYSTEM)==0)//system app was hasd been filtered
    		{
    		    if(addflag)
    		    {
    		        tem_icon = pm.getApplicationIcon(boot_app);
    		        temp.setIcon(tem_icon);
    		        temp.setName(pm.getApplicationLabel(boot_app).toString());
    		        // Identifies this exact receiver so its enabled setting can be read.
    		        ComponentName cName = new ComponentName(boot_app.packageName, ri.activityInfo.name);   		      
    		        if(DEBUG)
    		        {
    		            Log.d(TAG,"boot pkg name:"+boot_app.packageName);
    		            Log.d(TAG,"boot activity name:"+ri.activityInfo.name);
    		        }
    		        temp.setPackageName(boot_app.packageName);
    		        temp.addComponent(ri.activityInfo.name);
    		        // An IllegalArgumentException from the lookup leaves state at 0, the default,
    		        // so the app is shown as enabled.
    		        int state=0;
    		        try
    		        {
    		            state = pm.getComponentEnabledSetting(cName);
    		        }
    		        catch (IllegalArgumentException e)
    		        {
    		            state = 0;
    		            e.printStackTrace();
    		        }
    		        if(DEBUG)
    		        {
    		            Log.d(TAG,"cur state:"+state);
    		            Log.d(TAG,"enable state:"+enabledState);
    		            Log.d(TAG,"disable state:"+disabledState);
    		            Log.d(TAG,"default state:"+0);
    		            Log.d(TAG,"user disable state:"+userDisabledState);
                    }
    		        // Default and enabled both count as enabled, disabled and user-disabled as
    		        // disabled; any other value leaves the entry's enabled flag untouched.
    		        if((state == enabledState)||(state == 0))
                    {
                        temp.setEnabled(true);
                    }
                    else if((state == disabledState)||(state==userDisabledState))
                    {
                        temp.setEnabled(false);
                    }
    		        // 1 marks an app found only through a boot receiver so far.
    		        temp.setStartMethod(1);
    		        applist.add(temp);
    		        start_apps.add(temp);//add the apps to boot up list
    		    }
    		}
    	}
    	// Receivers for the three event broadcasts are collected into one list, which the loop
    	// below walks in turn.
    	Intent activityIntent = new Intent(Intent.ACTION_TIME_CHANGED);//time change
   		List info = pm.queryBroadcastReceivers(activityIntent,600);
   		
   		activityIntent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);//network change
   		List net_changes = pm.queryBroadcastReceivers(activityIntent,600);
   		// A package with receivers for several of these events appears once per receiver here; the
   		// loop merges them.
   		info.addAll(net_changes);
   		activityIntent =new Intent(Intent.ACTION_USER_PRESENT);//screen unlocked
   		List unlockReceivers = pm.queryBroadcastReceivers(activityIntent, 600);
   		info.addAll(unlockReceivers);
   		/*
   		 * packagename are the same but activity name which be sessioned different
   		 */
   		for(int a=0;a<info.size();a++)
   		{
   			ResolveInfo ri = (ResolveInfo)info.get(a);
   			ApplicationInfo app_info = ri.activityInfo.applicationInfo;
   			temp = new PowerAppInfo();
   			boolean is_add = true;
   			boolean isExited = false;
   			/**
    		 * add a judge logic :if app name was our own app by,we donn't accept it
    		 */
   			if(app_info.packageName.equals(self_pkg_name))
    		{
   				is_add = false;
    		}
    		else
    		{
    			// For a package already listed, any boot-pass entry of it is switched to start
    			// method 3, and this receiver's class name is appended to the listed entry's
    			// components if absent.
    			for(int j= 0;j<applist.size();j++)
        		{
        			List cls_list = ((PowerAppInfo)applist.get(j)).getComponents();
        			if(app_info.packageName.equals(((PowerAppInfo)applist.get(j)).getPackageName()))
        			{
        			    // An app with a boot receiver and a connectivity receiver thus ends as one
        			    // entry with start method 3 and both receivers as components.
        			    for(int f=0;f<start_apps.size();f++)
        			    {
        			        if(app_info.packageName.equals(((PowerAppInfo)start_apps.get(f)).getPackageName()))
        			        {
        			            ((PowerAppInfo)start_apps.get(f)).setStartMethod(3);
        			        }
        			    }
        				// Clearing is_add stops a second entry for this package.
        				is_add  = false;
        				isExited = false;
        				// Scans the stored class names; isExited becomes true when this receiver
        				// is already among them.
        				for(int p = 0;p<cls_list.size();p++)
        				{
        					if(ri.activityInfo.name.equals(cls_list.get(p)))
        					{
        						isExited = true;
        					}
        				}
        				if(!isExited)
        				{
        					((PowerAppInfo)applist.get(j)).addComponent(ri.activityInfo.name);
        				}
        			}
        		}
    		}
   			
   			/**
   			 * load application info
   			 */
   			if((app_info.flags&ApplicationInfo.FLAG_SYSTEM)==0)//sat is_add to filter system app
   			{
   				if(is_add)
   				{
   					 tem_icon = pm.getApplicationIcon(app_info);
   	   			     temp.setIcon(tem_icon);
   	   			     temp.setName(pm.getApplicationLabel(app_info).toString());
   	   			     ComponentName cName = new ComponentName(app_info.packageName, ri.activityInfo.name);
   	   			     if(DEBUG)
   	   			     {
   	   			         Log.d(TAG,"back pkg name:"+app_info.packageName);
   	   			         Log.d(TAG,"back activity name:"+ri.activityInfo.name);
   	   			     }
   	   			     temp.setPackageName(app_info.packageName);
   			         temp.addComponent(ri.activityInfo.name);
   			         int state=0;
    		         try
    		         {
    		             state = pm.getComponentEnabledSetting(cName);
    		         }
    		         catch (IllegalArgumentException e)
    		         {
    		             state = 0;
    		             e.printStackTrace();
    		         }
    		         if(DEBUG)
    		         {
    		             Log.d(TAG,"cur state:"+state);
    		             Log.d(TAG,"enable state:"+enabledState);
    		             Log.d(TAG,"disable state:"+disabledState);
    		             Log.d(TAG,"default state:"+0);
    		             Log.d(TAG,"user disable state:"+userDisabledState);
                     }
    		         if((state == enabledState)||(state == 0))
                     {
    		        	 temp.setEnabled(true);
                     }
                     else if((state == disabledState)||(state==userDisabledState))
                     {
                    	 temp.setEnabled(false);
                     }
                     /**
                      *add flag here for event method 
                      */
                     temp.setStartMethod(2);
                     // Event-only apps are not added to start_apps, so a later receiver of the
                     // same package only adds a component and keeps method 2.
                     applist.add(temp);
                 }
   			}
   		}
        return applist;
    }
    
    /**
     * Reads one component's enabled setting, returning 0 when PackageManager rejects the name with
     * IllegalArgumentException.
     */
    private int getComponentState(PackageManager pm,PowerAppInfo app,String cls_name)
    {
        ComponentName cName = new ComponentName(app.getPackageName(), cls_name);
        int state=0;
        try
        {
              state = pm.getComponentEnabledSetting(cName);
        }
        catch (IllegalArgumentException e)
        {
              state = 0;
              e.printStackTrace();
        }
        return state;
    }
    
    /**
     * true writes the enabled state and false the disabled state; DONT_KILL_APP asks the system
     * not to kill the app for the change, and an IllegalArgumentException is only printed.
     */
    private void setComponentState(PackageManager pm,ComponentName cName,boolean flag)
    {
        if(flag)
        {
            try
            {
                pm.setComponentEnabledSetting(cName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
            catch (IllegalArgumentException e)
            {
                 e.printStackTrace();
            }
        }
        else
        {
        	try
        	{
              pm.setComponentEnabledSetting(cName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,  PackageManager.DONT_KILL_APP);
        	}
        	catch (IllegalArgumentException e)
        	{
        		e.printStackTrace();
        	}
        }
    }
    
    /**
     * sort app according to their priority
     * @param apps
     */
    private void sortApps(List apps)
    {
        // An IllegalArgumentException from the sort is printed and the fragment goes on with the
        // list as it stands.
        try
        {
            Collections.sort(apps, new PriorityComparator(this));
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * true enable component(s),false stop component(s) of the app at position p
     */
    public void setAppEnabled(int p,boolean flag)
    {
    	// p indexes list, the rows currently shown; every receiver class stored for that app is
    	// checked in turn.
    	PowerAppInfo Pkginfo = (PowerAppInfo) list.get(p);
    	String pName = Pkginfo.getPackageName();
    	List tem =Pkginfo.getComponents();
    	PackageManager pm = this.getActivity().getPackageManager();
    	String m_cls_name="";
    	for(int i =0;i<tem.size();i++)
    	{
    		 m_cls_name = (String)tem.get(i);
    		 if(DEBUG)
    		 {
    		     Log.d(TAG,"app cls name old:"+m_cls_name);
    		 }
    		 int state=getComponentState(pm,Pkginfo,m_cls_name); 
    		 if(flag)
             {
    			   // When enabling, a component already enabled or in the default state is left
    			   // alone; only the others are written.
    			   if((state != enabledState)&&(state!=0))//if currently state was enabled down nothing
    			   {
    				   ComponentName cName = new ComponentName(pName, m_cls_name);
                       setComponentState(pm,cName,flag);
    			   }
             }
             else
             {
            	 // When disabling, components already disabled or user-disabled are skipped; all
            	 // others are written as disabled.
            	 if((state != disabledState)&&(state != userDisabledState))//if currently state was disabled down nothing
     			 {
    				 ComponentName cName = new ComponentName(pName, m_cls_name);
                     setComponentState(pm,cName,flag);
    			 }
             }
    	}
    }
    
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
          View rootView = inflater.inflate(R.layout.appmanage_activity_powerup_app, container,false);
          // The root view's context is stored before loadPowerApps, which reads it for this app's
          // own package name.
          context = rootView.getContext();
          list = loadPowerApps();
          if(null != list)
          {
        	// Sorting is skipped for zero or one app, where the order cannot change.
        	if(list.size()>1)//when list has more than 1 apps and notify to sort apps
  			{
             sortApps(list);    	  
  			}  
          }
          adapter = new PowerUpAppAdapter(this,list,context);
          listView =(ListView)rootView.findViewById(R.id.powerup_listview);
          Drawable divider = getResources().getDrawable(R.drawable.split);
          listView.setDivider(divider);
          listView.setAdapter(adapter);
          return rootView;
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
          super.onCreate(savedInstanceState);
    }
    
    public void onResume()
    {
          super.onResume();
          // onCreateView has already set list and adapter by the time this runs; each resume
          // rescans PackageManager, so receivers switched elsewhere show their current state.
          list.clear();
          list = loadPowerApps();
          if(null != list)
          {
        	if(list.size()>1)//when list has more than 1 apps and notify to sort apps
  			{
             sortApps(list);
  			}
        	// The adapter's list is replaced before notifying, so rows redraw from the new scan.
        	adapter.items = list;
        	adapter.notifyDataSetChanged();  
          }
    }
    
    public void onDestroy()
    {
          super.onDestroy();
    }
}

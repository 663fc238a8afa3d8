/*
 * Shows the stored app whitelist. onCreateView opens the WhiteAppDbHelper, builds the list adapter
 * and wires the add button to AddWhiteListActivity. onResume reloads the whitelist from the
 * database each time, fills in icons from PackageManager, and switches the ViewSwitcher between
 * the list (child 0) and its other child when there is nothing to show.
 */
package com.dradaria.powermanage.appmanage;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.dradaria.powermanage.R;

import java.util.List;

/**
 * this class receive a whitelist page
 *
 */
public class WhiteAppFragment extends Fragment
{
    private List list;
    private ViewSwitcher viewSwitcher;
    private WhiteAppDbHelper database; 
    private WhiteListAdapter adapter;
    private View rootView = null;
    private String TAG = "white app activity";
    private ListView listView;
    private boolean DEBUG = false;
	
    /**
     * Sets each entry's icon in place from PackageManager; a package that is no longer installed
     * is printed and keeps its entry without a new icon.
     */
    private void loadAppIcons()//load app icons
    {
    	PackageManager pm = this.getActivity().getPackageManager();
    	PowerAppInfo temp = new PowerAppInfo();
    	for(int i = 0;i<list.size();i++)
    	{
    		try
    		{
                temp = (PowerAppInfo) list.get(i);
                ApplicationInfo info = pm.getApplicationInfo(temp.getPackageName(), 0);
                temp.setIcon(pm.getApplicationIcon(info));
    		}
    		catch (PackageManager.NameNotFoundException e)
    		{
             e.printStackTrace();
    	   }
        }
    }
	
   public void onCreate(Bundle onSaveInstance)
   {
        super.onCreate(onSaveInstance);
        if(DEBUG)
        {
            Log.d(TAG,"on create");
        }
   }
	
   public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
   {
    	// init the database
    	database = new WhiteAppDbHelper(getActivity(), "code.db",null,1);
    	// The first list drawn has no icons set here; onResume, which follows, reloads it and
    	// fills them in.
    	list = database.loadWhiteApps();
        rootView = inflater.inflate(R.layout.appmanage_whitelist_fragment, container,false);
        viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.switcher);
        adapter = new WhiteListAdapter(list,rootView.getContext());
        listView = (ListView)rootView.findViewById(R.id.listview);
        Drawable divider = getResources().getDrawable(R.drawable.split);
        listView.setDivider(divider);
        listView.setAdapter(adapter);//set whitelisted apps adapter
        Button addButton = (Button)rootView.findViewById(R.id.add_btn);
        //triggered when user press the add botton in the top of the whitelist page
        addButton.setOnClickListener(new AddAppClickListener(this));
        return rootView;
   }
	
   public void onResume()
   {
	   super.onResume();
	   if(DEBUG)
	   {
		    Log.d(TAG,"on resume");
	   }
	   // Reloading on every resume picks up changes made while another screen, such as the add
	   // screen, was in front.
	   list = database.loadWhiteApps();
	   if(list !=null)
	   {
	       // A null or empty result shows child 1 instead, and the adapter is not updated.
	       if(list.size()>0)
	       {
	           viewSwitcher.setDisplayedChild(0);
	           loadAppIcons();
	           // Icons are loaded before the adapter gets the list and is notified, so rows draw
	           // with them.
	           adapter.apps=list;
	           adapter.notifyDataSetChanged();
	   	   }
	       else
	       {
	           viewSwitcher.setDisplayedChild(1);
	       }
	   }
	   else
	   {
           viewSwitcher.setDisplayedChild(1);
       }
       rootView.invalidate();
   }

}

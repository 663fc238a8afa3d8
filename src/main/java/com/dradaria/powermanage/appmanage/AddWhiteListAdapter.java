/*
 * Backs the list of apps a user can add to the whitelist. At construction it loads the stored
 * whitelist through WhiteAppDbHelper and records, for each list position, whether that app's
 * package is already in it, and getView draws each row's checkbox and subtitle from that record.
 * addItem and removeItem keep the in-memory whitelist and the WhiteAppList table in step. Each
 * row's checkbox carries its position as tag and a WhiteListClickListener that gets this adapter
 * and the row's subtitle view.
 */
package com.dradaria.powermanage.appmanage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaria.powermanage.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddWhiteListAdapter extends BaseAdapter
{
   private WhiteAppDbHelper database;
   private Context context;
   boolean DEBUG = false;
   String TAG = "Add whitelist Adapter";
   /**
    * Apps shown as rows, in display order; getItem and getItemId index into it by position.
    */
   List items = new ArrayList();
   public List whiteList;
   /**
    * Static, so one map is shared by every instance and a new adapter replaces it in init; maps
    * each row position to true when that app's package was already whitelisted.
    */
   static Map checkedMap;
	
   public AddWhiteListAdapter(List appList, Context c,WhiteAppDbHelper dbhelper)
   {
       database = dbhelper;
       items = appList;
       context = c;
       whiteList = database.loadWhiteApps();
       // Must follow loading whiteList, because init checks each app against it.
       init();
   }
   
   private void init()
   {
       checkedMap = new HashMap();
       // Keys run from 0 to items.size()-1, so getView finds an entry for every row; an empty app
       // list leaves the map empty.
       for(int i = 0;i<items.size();i++)
       {
           PowerAppInfo temapp =(PowerAppInfo) items.get(i);
           boolean checkFlag = database.containsPackage(whiteList, temapp.getPackageName());
           checkedMap.put(i,checkFlag);
       }
   }
   
   void addItem(PowerAppInfo addpkg)
   {
     // A package already present is skipped, so repeated adds neither duplicate the in-memory
     // entry nor insert a second row.
     if(!database.containsPackage(whiteList, addpkg.getPackageName()))
     {
         if(DEBUG)
         {
            Log.d(TAG,"add pkg:"+addpkg.getPackageName());
         }
         whiteList.add(addpkg);
         SQLiteDatabase db = database.getWritableDatabase(); 
         ContentValues values= new ContentValues();
         values.put("pkgname",addpkg.getPackageName());
         values.put("name",addpkg.getName());
         // "id" is passed as the null column hack, which only matters for empty values; here
         // values always holds pkgname and name.
         db.insert("WhiteAppList", "id", values);
     }
   }
   
   void removeItem(PowerAppInfo rmpkg)//delete item
   {
       if(database.containsPackage(whiteList, rmpkg.getPackageName()))
       {
          if(DEBUG)
          {
              Log.d(TAG,"del pkg:"+rmpkg.getPackageName());
          }
          SQLiteDatabase db = database.getWritableDatabase();
    	  // Every row with this package name is deleted, not just the first.
    	  db.delete("WhiteAppList", "pkgname=?", new String[]{String.valueOf(rmpkg.getPackageName())});
    	  // Walks backwards so a removal does not shift entries still to be checked; with [A, B,
    	  // A] and A removed, index 2 goes, index 1 stays, index 0 goes, leaving [B].
    	  for (int i = whiteList.size() - 1; i >= 0; i--) {
    	      if (rmpkg.getPackageName().equals(((PowerAppInfo) whiteList.get(i)).getPackageName())) {
    	          whiteList.remove(i);
    	      }
    	  }
       }
   }
   
   public int getCount()
   {
	   return items.size();
   }
   
   public Object getItem(int position)
   {
	   return items.get(position);
   }
   
   public long getItemId(int position)
   {
       return position;
   }
 
   public View getView(int position, View convertView,ViewGroup parent)
   {
	  AddWhiteListViewHolder vHolder = null;
	  // Views are inflated and looked up only for a fresh row; a recycled row reuses the holder
	  // stored in its tag.
	  if(convertView==null)
	  {
		  vHolder = new AddWhiteListViewHolder(this);
		  convertView = LayoutInflater.from(context).inflate(R.layout.appmanage_whitelist_app_list,null);
		  vHolder.icon=(ImageView)convertView.findViewById(R.id.icon);
		  vHolder.titleText = (TextView)convertView.findViewById(R.id.add_app_name);
		  vHolder.subtitleText = (TextView)convertView.findViewById(R.id.add_app_state);
		  vHolder.checkBox = (CheckBox)convertView.findViewById(R.id.add_checkBox);
		  convertView.setTag(vHolder);
	  }
	  else
	  {
	      vHolder = (AddWhiteListViewHolder)convertView.getTag();
	  }
	  PowerAppInfo curapp = (PowerAppInfo) items.get(position);
	  vHolder.icon.setImageDrawable(curapp.getIcon());
	  vHolder.titleText.setText(curapp.getName());
	  
	  if(DEBUG)
	  {
	      Log.d(TAG,"app position:"+position);
	  }
	  if(DEBUG)
          {
              Log.d(TAG,"app pkg name:"+curapp.getPackageName());
          }
	  boolean checkFlag = (Boolean) checkedMap.get(position);
	  if(DEBUG)
          {
              Log.d(TAG,"app check:"+checkFlag);
          }
	  vHolder.checkBox.setChecked(checkFlag);
	  if(checkFlag)
	  {
	      vHolder.subtitleText.setText(R.string.already_added);
	  }
	  else
	  {
	      vHolder.subtitleText.setText(R.string.no_add);
	  }
	  // The position is stored on the checkbox on every call, since a recycled checkbox moves
	  // between rows.
	  vHolder.checkBox.setTag(position);
	  TextView subtitleText = vHolder.subtitleText;
	  vHolder.checkBox.setOnClickListener(new WhiteListClickListener(this,subtitleText));
	  return convertView;
   }
}

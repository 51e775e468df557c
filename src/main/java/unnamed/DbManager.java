/*
 * Keeps in-memory copies of the ar_info map and the act_info list read through ArInfoDbHelper, and
 * writes additions back to the database in the background. Construction starts two AsyncTasks that
 * query the tables off the main thread and assign the results in onPostExecute. Until both results
 * have arrived, isLoaded() is false, additions are logged and dropped, and lookups return null.
 * Each addition updates the in-memory copy first and then starts an insert task, so the copy can
 * show an entry before its row is written.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.model.ActInfo;
import cn.garretix.sightplus.model.MimeInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class DbManager{
	
	private static DbManager instance;

	
	private ArInfoDbHelper dbHelper;

	private HashMap<String, MimeInfo> mimeInfoMap;
	private ArrayList<ActInfo> actInfoList;
	public boolean isLoaded(){
		return (actInfoList != null && mimeInfoMap != null);
	}
	
	public DbManager(Context context){
		dbHelper = new ArInfoDbHelper(context);
		mimeInfoMap = null;
		actInfoList = null;
		loadAll();
	}
	/**
	 * Synchronized so that concurrent first calls create only one manager; later calls ignore the
	 * context they pass.
	 */
	public static synchronized DbManager getInstance(Context context){
		if(instance == null){
			instance = new DbManager(context);
		}
		return instance;
	}
	
	public void loadAll(){
		new LoadMimeInfoTask().execute();
		new LoadActInfoTask().execute();
	}
	
	public void addMimeInfo(MimeInfo mimeInfo){
		if (mimeInfoMap == null){
			ArLog.e("DBManager", " hashmap is not initialized...");
		}else{
			mimeInfoMap.put(mimeInfo.getName(), mimeInfo);
			new InsertMimeInfoTask().execute(mimeInfo);
		}
	}
	public void addActInfo(ActInfo actInfo){
		if (actInfoList == null){
			ArLog.e("DBManager", " arraylist is not initialized...");
		}else{
			// Inserted at index 0 to match the newest-first order that queryActInfos returns.
			actInfoList.add(0,actInfo);
			new InsertActInfoTask().execute(actInfo);
		}
	}
	
	public MimeInfo getMimeInfo(String mimeName){
		if (mimeInfoMap == null){
			ArLog.e("DBManager", " hashmap is not initialized...");
			return null;
		}
		// Before loading finishes this returns null, the same as for an unknown name.
		return mimeInfoMap.get(mimeName);
	}
	
	/**
	 * Only the first argument is inserted; the returned row id is logged and otherwise unused.
	 */
	class InsertMimeInfoTask extends AsyncTask<MimeInfo, Void, Long>{
		@Override
		protected Long doInBackground(MimeInfo... mimeInfos){
			return insertMimeInfo(mimeInfos);
		}
		protected Long insertMimeInfo(MimeInfo... mimeInfos){
			Long l = dbHelper.insertMimeInfo(mimeInfos[0]);
			ArLog.d("DBManager", "insert task finished: "+l);			
			return l;
		}
	}
	class InsertActInfoTask extends AsyncTask<ActInfo, Void, Long>{
		@Override
		protected Long doInBackground(ActInfo... actInfos){
			return insertActInfo(actInfos);
		}
		protected Long insertActInfo(ActInfo... actInfos){		
			
			Long l = dbHelper.insertActInfo(actInfos[0]);
			ArLog.d("DBManager", "insert task finished: "+l);			
			return l;
		}
	}

	class LoadMimeInfoTask extends AsyncTask<String, Void, HashMap<String, MimeInfo>>{
		@Override
		protected HashMap<String, MimeInfo> doInBackground(String... stringList){
			return loadMimeInfos(stringList);
		}
		@Override
		protected void onPostExecute(HashMap<String, MimeInfo> mimeInfos){
			onMimeInfosLoaded(mimeInfos);
		}
		protected HashMap<String, MimeInfo> loadMimeInfos(String... stringList){
			return dbHelper.queryMimeInfos();
		}
		/**
		 * Runs on the main thread through onPostExecute, so the field is assigned on the thread
		 * that reads it. A null result is replaced by an empty map so that isLoaded() can still
		 * turn true.
		 */
		protected void onMimeInfosLoaded(HashMap<String, MimeInfo> mimeInfos){
			super.onPostExecute(mimeInfos);
			mimeInfoMap = mimeInfos;
			ArLog.d("DBManager", "loading Gallery Mime success");			
			if(mimeInfoMap == null){
				ArLog.d("DBManager", "loading Gallery Mime success but no info");			
				mimeInfoMap = new HashMap<String, MimeInfo>();
			}				
		}
	}
	class LoadActInfoTask extends AsyncTask<String, Void, ArrayList<ActInfo>>{
		@Override
		protected ArrayList<ActInfo> doInBackground(String... stringList){
			return loadActInfos(stringList);
		}
		@Override
		protected void onPostExecute(ArrayList<ActInfo> actInfos){
			onActInfosLoaded(actInfos);
		}
		protected ArrayList<ActInfo> loadActInfos(String... stringList){
			return dbHelper.queryActInfos();
		}
		/**
		 * Works like the map loader: a null list becomes an empty one, so isLoaded() reports true
		 * once both loads have finished.
		 */
		protected void onActInfosLoaded(ArrayList<ActInfo> actInfos){
			super.onPostExecute(actInfos);
			actInfoList = actInfos;
			ArLog.d("DBManager", "loading Act Mime success");			
			if(actInfoList == null){
				ArLog.d("DBManager", "loading Gallery Mime success but no info");			
				actInfoList = new ArrayList<ActInfo>();
			}				
		}
	}	
	
}

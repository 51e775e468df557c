/*
 * Downloads AR resource files into app storage and tracks them by resource id, in a static table
 * of finished downloads saved to SPNativeFiles/map.obj and a per-instance table of downloads in
 * progress. getInstance must come first: it stores the Context that every storage lookup reads. On
 * the first call it also builds the directory tree, reloads the saved table, clears the unityUsing
 * flags and deletes files that the table does not list. addTask starts a DownloadTask whose
 * callback moves the entry into the finished table and saves it again. The getters read state,
 * path and progress from either table.
 */
package cn.garretix.sightplus.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import cn.garretix.sightplus.fragment.SceneEntryItemFragmet;
import cn.garretix.sightplus.general.tools.DumpObjFile;
import cn.garretix.sightplus.general.utils.ARHistroryHelper;
import cn.garretix.sightplus.general.utils.ArLog;

import com.umeng.analytics.MobclickAgent;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.SafeAspectBinding;
import unnamed.StringUtil;

public class ARDownloadManager implements Serializable {
	/**
	 * Singleton, created lazily under the class lock in getInstance.
	 */
	private static ARDownloadManager instance;
	/**
	 * Replaced on every getInstance call; the storage-path lookup and the analytics events rely on
	 * getInstance having set it.
	 */
	static Context mContext;
	/**
	 * Finished downloads keyed by id; localizeMap writes this whole table to disk, and fillMap
	 * replaces it with the saved copy.
	 */
	static Hashtable<String, FileInfo> downloadedMap;
	/**
	 * Entries added by addTaskImpl when a download starts; onSuccess removes them, but onFail
	 * leaves them in place with state "-1".
	 */
	Hashtable<String, FileInfo> downloadingMap;

	/**
	 * onProgress arrives through onProgressUpdate; exactly one of onSuccess or onFail follows from
	 * onPostExecute.
	 */
	public interface AsyncCallback<T> {
		void onSuccess(T data);

		void onFail(Throwable e);

		void onProgress(FileInfo data, float progress);
	}

	public interface ClearFinishListener {
		public void OnClearFinishListener();
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing manager (__self.new FileInfo()),
	 * and serializing it also writes that enclosing object; this is why fillMap allows the
	 * ARDownloadManager class when reading.
	 */
	public class FileInfo implements Serializable {
		/**
		 * 文件信息类
		 */
		private static final long serialVersionUID = -1476858455340715192L;
		public String id;
		public String type;
		public String path;
		public String url;
		/**
		 * "1" while downloading, "0" when finished and checked, "-1" when failed or missing.
		 */
		public String state;
		/***
		 * progress == 1 is completely
		 */
		public float progress;

		/**
		 * While true, DeleteFileTask keeps this entry and its file; fixMap resets every flag to
		 * false at startup.
		 */
		public boolean unityUsing;
	}

	public static void main(String[] args) {
		DumpObjFile.fillMap();
		System.out.print(downloadedMap);
	}

	public ARDownloadManager() {
		downloadingMap = new Hashtable<String, ARDownloadManager.FileInfo>();
	}

	/**
	 * In the background, deletes every finished file not flagged unityUsing, drops its entry,
	 * saves the table, and clears the history cache and completedMap. The listener then runs on
	 * the main thread.
	 */
	static class DeleteFileTask extends AsyncTask<Void, Double, Void> implements
			Serializable {
		private final ClearFinishListener listener;
		private final Context context;

		public DeleteFileTask(ClearFinishListener listener, Context context) {
			this.listener = listener;
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Iterating over a clone lets entries be removed from downloadedMap inside the loop
			// without disturbing the iterator; an entry whose file is already gone stays in the
			// table.
			@SuppressWarnings("unchecked")
			Iterator<Entry<String, FileInfo>> iterator = ((Hashtable<String, FileInfo>) downloadedMap.clone()).entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, FileInfo> entry = iterator.next();
				String id = entry.getKey();
				FileInfo info = entry.getValue();
				if (!info.unityUsing) {
					File f = new File(info.path);
					if (f.exists()) {
						try {
							f.delete();
							downloadedMap.remove(id);
						} catch (ConcurrentModificationException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Saves after the removals so map.obj matches what is left on disk.
			ARDownloadManager.localizeMap();

			ARHistroryHelper.clearCache(context);
			if (SceneEntryItemFragmet.completedMap != null) {
				SceneEntryItemFragmet.completedMap.clear();
				ARHistroryHelper.writeARCompletedMap(context,
						SceneEntryItemFragmet.completedMap);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (null != listener) {
				listener.OnClearFinishListener();
			}
		}
	}

	static class DownloadTask extends AsyncTask<Void, Double, Void> {
		private AsyncCallback<FileInfo> mCb;
		private FileInfo fileInfo;
		private Throwable mThrowable;

		public DownloadTask(FileInfo fileInfo, AsyncCallback<FileInfo> cb) {
			this.fileInfo = fileInfo;
			mCb = cb;
			mThrowable = null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			OutputStream output = null;
			InputStream input = null;
			URLConnection urlConnection = null;
			// Target path built by addTaskImpl; its parent directory is created before the task
			// starts.
			String fn = fileInfo.path;
			try {
				urlConnection = HttpInstrumentation.openConnection(new URL(fileInfo.url)
						.openConnection());
				// The cast assumes an http or https URL; a ClassCastException from any other
				// scheme is caught below and reported through onFail.
				HttpURLConnection c = (HttpURLConnection) urlConnection;
				c.setConnectTimeout(15000);
				c.setReadTimeout(15000);
				c.setInstanceFollowRedirects(true);
				c.connect();
				// Any status other than 200 becomes an exception with the text "code: message",
				// e.g. "404: Not Found".
				if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new Exception(String.format("%d: %s",
							c.getResponseCode(), c.getResponseMessage()));
				// Returns -1 when the server sends no length, and then no progress is published.
				int size = c.getContentLength();
				input = c.getInputStream();
				output = new FileOutputStream(fn);
				byte[] data = new byte[64000];
				int total = 0;
				int len = 0;
				while ((len = input.read(data)) != -1) {
					total += len;
					// Fraction of bytes read so far, e.g. 32000 of 128000 bytes gives 0.25.
					if (size > 0)
						publishProgress(1.0 * total / size);
					output.write(data, 0, len);
				}
				output.close();
			} catch (Exception e) {
				mThrowable = e;
			} finally {
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
					if (urlConnection != null)
						((HttpURLConnection) urlConnection).disconnect();
				} catch (Exception closeError) {
					// An error while closing replaces any earlier error, so onFail sees only the
					// last one.
					mThrowable = closeError;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mThrowable != null)
				mCb.onFail(mThrowable);
			else
				mCb.onSuccess(fileInfo);
		}

		@Override
		protected void onProgressUpdate(Double... progress) {
			mCb.onProgress(fileInfo, progress[0].floatValue());
		}
	}

	/**
	 * Join-point descriptors for the wrapped methods; ajc$preClinit fills them before any static
	 * method can run.
	 */
	private static JoinPoint.StaticPart ajc$tjp_1;

	private static JoinPoint.StaticPart ajc$tjp_2;

	static {
		// Must run before any other static setup, because the wrapped methods read these
		// descriptors.
		ajc$preClinit();
		downloadedMap = new Hashtable<String, ARDownloadManager.FileInfo>();
	}

	private static void ajc$preClinit() {
		JoinPointFactory ajc$tjp_factory = new JoinPointFactory(
				"ARDownloadManager.java", ARDownloadManager.class);
		ajc$tjp_1 = ajc$tjp_factory.makeStaticPart("method-execution", ajc$tjp_factory.makeMethodSignature(
				"9", "getSuitableFilesDir",
				"cn.garretix.sightplus.util.ARDownloadManager", "", "", "",
				"java.lang.String"), 72);

		ajc$tjp_2 = ajc$tjp_factory
				.makeStaticPart("method-execution", ajc$tjp_factory
						.makeMethodSignature("9", "ensureDirectory",
								"cn.garretix.sightplus.util.ARDownloadManager",
								"", "", "", "void"), 90);
		ajc$tjp_0 = ajc$tjp_factory
				.makeStaticPart("method-execution", ajc$tjp_factory
						.makeMethodSignature("1",
								"addTask",
								"cn.garretix.sightplus.util.ARDownloadManager",
								"java.lang.String:java.lang.String:java.lang.String:java.lang.String",
								"url:type:id:fn", "", "void"), 129);
	}

	/**
	 * Routes through ensureDirectoryAdvice, which catches and logs any Throwable, so callers never
	 * see an exception.
	 */
	public static void ensureDirectory() {
		JoinPoint ajc$tjp_2 = JoinPointFactory.makeJoinPoint(
				ARDownloadManager.ajc$tjp_2, null, null);
		ARDownloadManager.ensureDirectoryAdvice(ajc$tjp_2,
				SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) ajc$tjp_2);
	}

	/**
	 * Returns null when getSuitableFilesDirImpl throws, because the advice logs the error and
	 * returns its unset result.
	 */
	public static String getSuitableFilesDir() {
		JoinPoint ajc$tjp_1 = JoinPointFactory.makeJoinPoint(
				ARDownloadManager.ajc$tjp_1, null, null);
		return (String) ARDownloadManager.getSuitableFilesDirAdvice(ajc$tjp_1,
				SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) ajc$tjp_1);
	}

	public void addTask(String url, String type, String id, String fn) {
		JoinPoint ajc$tjp_0 = JoinPointFactory
				.makeJoinPointWithArgs(ARDownloadManager.ajc$tjp_0, this, this, new Object[] { url,
						type, id, fn });
		ARDownloadManager.addTaskAdvice(this, url, type, id, fn, ajc$tjp_0,
				SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) ajc$tjp_0);
	}

	/**
	 * Reads the arguments back from the join point in the order url, type, id, fn; any Throwable
	 * from addTaskImpl is logged and swallowed.
	 */
	private static final Object addTaskAdvice(final ARDownloadManager __self,
			String url, String type, String id, String fn,
			JoinPoint tjp_Untyped, SafeAspectBinding __ajc_aspectBinding,
			ProceedingJoinPoint tjp) {
		Object $ret = null;
		try {
			Object[] args = tjp.getArgs();
			ARDownloadManager.addTaskImpl(__self, (String) args[0],
					(String) args[1], (String) args[2], (String) args[3], tjp);
		} catch (Throwable error) {
			ArLog.w(SafeAspectBinding.logTag,
					SafeAspectBinding.getStackTrace(error));
		}
		return $ret;
	}

	private static final Object ensureDirectoryAdvice(
			JoinPoint tjp_Untyped_Untyped_Untyped_, SafeAspectBinding aspect,
			ProceedingJoinPoint tjp) {
		Object $ret = null;
		try {
			tjp.getArgs();
			ensureDirectoryImpl(tjp);
		} catch (Throwable error) {
			ArLog.w(SafeAspectBinding.logTag,
					SafeAspectBinding.getStackTrace(error));
		}
		return $ret;
	}

	private static final Object getSuitableFilesDirAdvice(
			JoinPoint tjp_Untyped_Untyped_Untyped_, SafeAspectBinding aspect,
			ProceedingJoinPoint tjp) {
		Object $ret = null;
		try {
			tjp.getArgs();
			$ret = getSuitableFilesDirImpl(tjp);
		} catch (Throwable error) {
			ArLog.w(SafeAspectBinding.logTag,
					SafeAspectBinding.getStackTrace(error));
		}
		return $ret;
	}

	/**
	 * Later calls only swap the Context and return the existing instance.
	 */
	public static ARDownloadManager getInstance(Context context) {
		synchronized (ARDownloadManager.class) {
			mContext = context;
			if (instance == null) {
				instance = new ARDownloadManager();
				// Directories come first so that map.obj's folder exists, and the table is loaded
				// before fixMap and the cleanup scan so that both work on the saved entries.
				ensureDirectory();
				fillMap();
				fixMap();
				String rootpath = getSuitableFilesDir();
				deleteUnCompletedFiles(new File(rootpath + "/SPNativeFiles"));
			}
			return instance;
		}
	}

	/**
	 * Analytics event recording the storage state, model, manufacturer and SDK level whenever the
	 * internal fallback path is used.
	 */
	private static void event(String state) {
		Map map = new HashMap();
		map.put("ExternalStorageState", state);
		map.put("model", Build.MODEL);
		map.put("carrier", Build.MANUFACTURER);
		map.put("sdk_int", Build.VERSION.SDK_INT);
		MobclickAgent.onEvent(mContext, "getExternalFilesDir_is_null", map);
	}

	private static JoinPoint.StaticPart ajc$tjp_0;

	/**
	 * Uses the external app files dir when storage is mounted and that dir is available. Otherwise
	 * it uses internal getFilesDir and reports an event, both when storage is unmounted and when
	 * getExternalFilesDir returns null.
	 */
	private static final String getSuitableFilesDirImpl(JoinPoint tjp_Untyped) {
		String state = Environment.getExternalStorageState();
		String rootPath;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File file = mContext.getExternalFilesDir(null);
			if (file == null) {
				rootPath = mContext.getFilesDir().getAbsolutePath();
				event(state);
			} else {
				rootPath = file.getAbsolutePath();
			}
		} else {
			rootPath = mContext.getFilesDir().getAbsolutePath();
			event(state);

		}
		return rootPath;
	}

	/**
	 * mkdir creates only one level, so each parent directory is created before its children.
	 */
	private static final void ensureDirectoryImpl(JoinPoint tjp_Untyped) {
		String rootpath = getSuitableFilesDir();
		// When the root path is empty, no directory is created.
		if (!StringUtil.isEmpty(rootpath)) {
			File f_suitablepath = new File(rootpath);
			if (!f_suitablepath.exists()) {
				f_suitablepath.mkdir();
			}

			String dirpath1 = rootpath + "/SPNativeFiles";
			File f1 = new File(dirpath1);
			if (!f1.exists()) {
				f1.mkdir();
			}

			String dirpath2 = rootpath + "/SPNativeFiles" + "/LocalTarget";
			File f2 = new File(dirpath2);
			if (!f2.exists()) {
				f2.mkdir();
			}

			String dirpath3 = rootpath + "/SPNativeFiles" + "/ResourceFile";
			File f3 = new File(dirpath3);
			if (!f3.exists()) {
				f3.mkdir();
			}

			String dirpath4 = rootpath + "/SPFiles";
			File f4 = new File(dirpath4);
			if (!f4.exists()) {
				f4.mkdir();
			}

			String dirpath5 = rootpath + "/SPFiles" + "/ResourceFile";
			File f5 = new File(dirpath5);
			if (!f5.exists()) {
				f5.mkdir();
			}

			String dirpath6 = rootpath + "/SPFiles" + "/ResourceFile";
			File f6 = new File(dirpath6);
			if (!f6.exists()) {
				f6.mkdir();
			}
		}
	}

	private static final void addTaskImpl(final ARDownloadManager __self,
			String url, String type, String id, String fn,
			JoinPoint tjp_Untyped) {
		final FileInfo info = __self.new FileInfo();
		info.url = url;
		info.type = type;
		info.id = id;
		String path = "";
		String rootpath = getSuitableFilesDir();

		// "image" files go under LocalTarget and every other type under ResourceFile; the folder
		// name joins type and id, e.g. type "image" and id "42" give LocalTarget/image42.
		if (info.type.equals("image")) {
			path = rootpath + "/SPNativeFiles" + "/LocalTarget/" + type + id;
		} else if (info.type.equals("assetBundle")) {
			path = rootpath + "/SPNativeFiles" + "/ResourceFile/" + type + id;
		} else {
			path = rootpath + "/SPNativeFiles" + "/ResourceFile/" + type + id;
		}

		// The last URL segment replaces fn, e.g. ".../a/b.png" gives "b.png". The fn argument is
		// kept only when the split yields no elements, as with the url "/".
		String[] seps = url.split("/");
		if (seps != null && seps.length > 0) {
			fn = seps[seps.length - 1];
		}

		File f = new File(path);
		if (!f.exists()) {
			f.mkdir();
		}

		path = path + "/" + fn;
		if (path != null) {
			info.path = path;
			// onPostExecute is posted to the main thread, so when addTask runs there, the entry is
			// already in downloadingMap with state "1" before any callback.
			new DownloadTask(info, new AsyncCallback<FileInfo>() {
				public void onProgress(FileInfo fileInfo, float progress) {
					fileInfo.state = "1";
					fileInfo.progress = progress;
				};

				public void onSuccess(FileInfo fileInfo) {
					// A success with no regular file at the path counts as a failure; onFail(null)
					// then skips the failure event.
					File checkfile = new File(fileInfo.path);
					if (!checkfile.isFile() || !checkfile.exists()) {
						MobclickAgent.onEvent(mContext, "ARDownloadSuccessButNoFile",fileInfo.path);
						onFail(null);
						return;
					}
					fileInfo.state = "0";
					fileInfo.progress = 1;
					// Puts the entry, saves the table, then removes the entry from downloadingMap,
					// so getters find it in one table or the other.
					downloadedMap.put(fileInfo.id, fileInfo);
					localizeMap();
					__self.downloadingMap.remove(fileInfo.id);
				}

				@Override
				public void onFail(Throwable ex) {
					if (ex!=null) {
						MobclickAgent.onEvent(mContext, "ARDownloadFailed",ex.toString());
					}
					ArLog.e("onFail", "id=" + info.id + ",path=" + info.path);
					info.state = "-1";
					info.progress = 0;
					File file = new File(info.path);
					if (file.isFile() && file.exists()) {
						file.delete();
					}
				}
			}).execute();
			info.state = "1";
			info.progress = 0;
			__self.downloadingMap.put(info.id, info);
		}
	}

	/**
	 * Recursive scan that keeps directories, .obj files such as map.obj, and files whose path
	 * exactly matches a finished entry; it deletes every other file, including partial downloads
	 * left from earlier runs.
	 */
	public static void deleteUnCompletedFiles(File in) {
		if (in.exists()) {
			File[] files = in.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				File f = files[i];
				if (f.isDirectory()) {
					deleteUnCompletedFiles(f);
				} else {
					if (!f.getPath().endsWith(".obj")
							&& !checkFileCompleted(f.getPath())) {
						if (f.exists()) {
							f.delete();
							ArLog.e("deleteUnCompletedFiles", f.getPath());
						}
					}
				}
			}
		}
	}

	/**
	 * Linear scan that compares exact path strings, so a file stored under a different root, e.g.
	 * after a switch from external to internal storage, counts as incomplete.
	 */
	private static boolean checkFileCompleted(String path) {
		boolean contains = false;
		for (Entry<String, FileInfo> entry : downloadedMap.entrySet()) {
			String id = entry.getKey();
			FileInfo info = entry.getValue();
			if (info.path.equals(path)) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	/**
	 * Overwrites map.obj (append false) with the whole finished table; errors are only printed.
	 */
	static void localizeMap() {
		String tmpPath = getSuitableFilesDir();
		tmpPath += "/SPNativeFiles/map.obj";
		try {
			FileOutputStream fos = new FileOutputStream(new File(tmpPath),
					false);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(downloadedMap);
			oos.flush();
			oos.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (InternalError e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private static void fillMap() {
		String tmpPath = getSuitableFilesDir();
		tmpPath += "/SPNativeFiles/map.obj";
		try {
			File file = new File(tmpPath);
			if (file.exists()) {
				InputStream inputStream = new FileInputStream(file);
				DecompressibleInputStream decompressibleInputStream = new DecompressibleInputStream(
						inputStream) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						// Only Hashtable, String, ARDownloadManager and FileInfo may be read; any
						// other class throws InvalidClassException, which the catch below prints,
						// keeping the previous table.
						String name = desc.getName();
						if (!name.equals(Hashtable.class.getName())
								&& !name.equals(String.class.getName())
								&& !name.equals(ARDownloadManager.class.getName())
								&& !name.equals(FileInfo.class.getName())) {
							throw new InvalidClassException(name,
									"Unexpected class in map file");
						}
						return super.resolveClass(desc);
					}
				};
				downloadedMap = (Hashtable<String, FileInfo>) decompressibleInputStream
						.readObject();
				decompressibleInputStream.close();
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * No Unity use carries over between runs, so every flag is cleared and the table saved.
	 */
	private static void fixMap() {
		for (Entry<String, FileInfo> entry : downloadedMap.entrySet()) {
			FileInfo info = entry.getValue();
			info.unityUsing = false;
		}
		localizeMap();
	}

	/**
	 * Returns "-1" for unknown ids. A finished "0" entry whose file is gone is downgraded to "-1"
	 * and saved. An in-progress entry's state overrides all of this.
	 */
	public String getFileState(String id) {
		String state = "-1";
		if (downloadedMap.containsKey(id)) {
			state = downloadedMap.get(id).state;
			if (state.equals("0")) {
				if (!new File(downloadedMap.get(id).path).exists()) {
					downloadedMap.get(id).state = "-1";
					downloadedMap.get(id).progress = 0;
					state = "-1";
					localizeMap();
				}
			}

		}

		if (downloadingMap.containsKey(id)) {
			state = downloadingMap.get(id).state;
		}
		return state;
	}

	/**
	 * The finished table takes precedence; returns "" when the id is unknown.
	 */
	public String getFilePath(String id) {
		String state = "";
		if (downloadedMap.containsKey(id)) {
			state = downloadedMap.get(id).path;
		} else if (downloadingMap.containsKey(id)) {
			state = downloadingMap.get(id).path;
		}
		return state;
	}

	/**
	 * Formats the float as text, e.g. "1.0" once finished, "0.25" mid-download, or "0" when
	 * unknown.
	 */
	public String getFileDownloadProgress(String id) {
		String progress = "0";
		if (downloadedMap.containsKey(id)) {
			progress = String.valueOf(downloadedMap.get(id).progress);
		} else if (downloadingMap.containsKey(id)) {
			progress = String.valueOf(downloadingMap.get(id).progress);
		}
		return progress;
	}

	public static void clearCache(Context activity, ClearFinishListener callback) {
		new DeleteFileTask(callback, activity).execute();
	}

	/**
	 * Checks the finished table first; unknown names are ignored.
	 */
	public void addUnityUsingFile(String name) {
		if (downloadedMap.containsKey(name)) {
			downloadedMap.get(name).unityUsing = true;
		} else if (downloadingMap.containsKey(name)) {
			downloadingMap.get(name).unityUsing = true;
		}
	}

	public void delUnityUsingFile(String name) {
		if (downloadedMap.containsKey(name)) {
			downloadedMap.get(name).unityUsing = false;
		} else if (downloadingMap.containsKey(name)) {
			downloadingMap.get(name).unityUsing = false;
		}
	}
}

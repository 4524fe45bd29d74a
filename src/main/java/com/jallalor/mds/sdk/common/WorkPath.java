/*
 * Resolves one working folder named MDS on external storage, builds a fixed tree of project
 * subfolders under it, and publishes every folder path through public static fields. initAppPath
 * stores the context, project folder, project name, .nomedia flag and build flavor, then resolves
 * the MDS folder. If the result is non-empty, setCurrentPosition builds each path from its parent,
 * creates any folder that is missing, and finally adds or removes .nomedia marker files. The path
 * fields stay null, or empty for the advertising ones, until initAppPath succeeds, so callers must
 * run it before reading them. The resolved MDS path is saved back through SharedFileUtils.
 */
package com.jallalor.mds.sdk.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.utils.NewFileUtils;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Every member is static, so one set of paths is shared process-wide, and each initAppPath call
 * overwrites it.
 */
public class WorkPath {

    /**
     * 首页二维码文件夹
     */
    public static final String QR_CODE_HOME = "Home";

	
	/**
	 *文件夹名称
	 */
	public final static String REPAIR_DATA = "Documents";

	/**
	 * mds文件夹名称
	 */
	public final static String MDS_PATH_NAME = "MDS";
	/**
	 *菜单目录文件夹名称
	 */
	public final static String PROJECT_MENU_PATH_NAME="menu";
	/**
	 *下载目录文件夹名称
	 */
	public final static String PROJECT_DOWNLOAD_PATH_NAME="Download";
	/**
	 * 配置文件目录文件夹
	 */
	public final static String SCAN_PATH_NAME = "SCAN";
	/**
	 * 扫描助手下载文件夹
	 */
	public final static String SCAN_DOWNLOAD_PATH_NAME = "ScanDownload";
	/**
	 * 其他APP 保存目录
	 */
	public final static String SCAN_WATCHER_PAK_PATH_NAME = "WatcherApk";
	/**
	 * 扫描助手升级包保存目录
	 */
	public final static String SCAN_PAK_PATH_NAME = "ScanApk";

	/**
	 * 扫描助手 apk 文件名
	 */
	public final static String DS_PAK_FILE_NAME = "IMS_SCAN.apk";

	/**
	 * 扫描助手数据库文件夹名称
	 */
	public static String SCAN_DB_NAME = "DB";
	/**
	 * 扫描助手案例缓存路径
	 */
	public static String CASE_CACHE = "CaseCache";
	/**
	 *诊断程序
	 */
	public final static String DIAGNOSIS_PROGRAM_PATH_NAME="DiagnosisProgram";

	/**
	 * VCI数据文件夹
	 */
	public final static String VCI_DATA_FOLDER_NAME = "VCI";

	/**
	 * 数据库文件夹
	 */
	public final static String DB_FOLDER_NAME = "DB";
	/**
	 * 数据流数据库名称
	 */
	public static String DATA_STREAM_DB = "DATA_STREAM_DB";
	/**
	 * APK文件夹
	 */
	public final static String APK_PATH_NAME = "APK";
	/**
	 * 功能文件夹
	 */
	public final static String FUNCTION_NAME = "Function";
	
	/**
	 * 日志
	 */
	public final static String LOG_FOLDER_NAME = "LOG";
	/**
	 * 诊断日志
	 */
	public final static String DIAGNOSIS_LOG_PATH_NAME = "DiagnosisLog";
	/**
	 * 诊断操作日志
	 */
	public final static String LOG_DIAG_OPERA_FOLDER_NAME = "DiagnosisOpreaLog";
	/**
	 * 日志保存照片
	 */
	public final static String LOG_PHOTO_SAVE_FOLDER_NAME = "PhotoSave";
	/**
	 * App日志
	 */
	public final static String LOG_APP_FOLDER_NAME = "AppLog";
	/**
	 * 调试日志
	 */
	public final static String LOG_DEBUG_FOLDER_NAME = "DebugLog";

	public final static String DIAGNOSIS_NAME = "DIAGNOSIS";
	/**
	 * 诊断终端用户文件夹
	 */
	public final static String USER_FOLDER_NAME = "User";
	/**
	 * 诊断终端用户头像文件夹
	 */
	public final static String USER_HEAD_ICON_FOLDER_NAME = "UserIcon";

	/**
	 * 二维码文件夹
	 */
	public  final static String QR_CODE_FOLDER_NAME = "QR_CODE";
	/**
	 * 店铺头像文件夹
	 */
	public final static String STORE_HEAD_ICON_FOLDER_NAME = "StoreIcon";

	/**
	 * 用户图库文件夹
	 */
	public final static  String USER_IMAGE_ICON_FOLDER_NAME = "UserImage";

	/**
	 * 店铺图库文件夹
	 */
	public final static String STORE_IMAGE_ICON_FOLDER_NAME = "StoreImage";

	/**
	 * 扫描助手车型数据目录
	 * */
	public final static String VCI_TYPE_FOLDER_NAME = "IMS_HJG";
	public final static String VCI_APP_FOLDER_NAME = "APP";
	public final static String VCI_SDK_FOLDER_NAME = "SDK";

	/**
	 * 诊断测量数据保存文件夹
	 * */
	public final static String DIAGNOSIS_UPLOAD_DATA_FOLDER_NAME = "DIAGNOSIS_UPLOAD";

	/**
	 * 传递路径和名称所用的键
	 */
	public final static String KEY_BASE_DIAGNOSIS_PROGRAM_PATH = "BaseDiagnosisProgramPath";
	public final static String KEY_DIAGNOSIS_PROGRAM_PATH = "DiagnosisProgramPath";
	public final static String KEY_FUNCTION_NAME = "FunctionName";
	public final static String KEY_LOAD_MATCH_MENU_XML_PATH = "LoadMatchMenuXmlPath";
	public final static String KEY_LOAD_MENU_XML_PATH = "LoadMenuXmlPath";
	public final static String KEY_MATCH_PATH = "matchPath";

	/**
	 * 扫描助手案例中心缓存文件夹
	 */
	public static String mCaseCache;
	
	/**
	 * 广告图片目录， 如：工程目录/AD/AD_IMAGE
	 */
	public static String mAdvertiseImagePath = "";
	/**
	 * 广告根文件夹名称
	 */
	public final static String AD_FOLDER_NAME = "AD";
	/**
	 * 广告图片--文件夹， 如：MDS/AD/AD_IMAGE 
	 */
	public final static String SCAN_AD_IMAGE_FOLDER_NAME = "AD_IMAGE";
	
	/**
	 * 广告图片文件名
	 */
	public final static String HJG_START_ADVERTISE = "hjg-start-advertise.png";
	public final static String HJG_HOME_ADVERTISE = "hjg-home-advertise.png";
	/**
	 * 广告图片下载目录  如：工程目录/AD/Download
	 */
	public static String mAdvertiseImageDownloadPath = "";
	
	
	/**
	 * 配置文件目录
	 */
	public static String mConfigPath;
	/**
	 * mds目录
	 */
	public static String mMdsPath;
	/**
	 * 工程目录
	 */
	public static String mProjectPath;

	/**
	 * 日志目录
	 */
	public static String mLogPath;

	/**
	 * VCI数据目录
	 */
	public static String mVciDataPath;
	
	/**
	 * 诊断日志保存目录
	 */
	public static String mDiagnosisLogPath;
	/**
	 * 诊断操作具体步骤日志保存
	 */
	public static String mDiagOperaLogPath;	
	/**
	 * 应用日志
	 */
	public static String mAppLogPath;
	/**
	 * 调试日志
	 */
	public static String mDebugLogPath;
	/**
	 * 诊断终端数据存储目录
	 */
	public static String mDataSavePath;
	/**
	 * 用户文件夹保存地址
	 */
	public static String mUserFolderPath;


	/**
	 * 拍照文件夹保存地址
	 * 文件夹名： LOG/PhotoSave
	 */
	public static String mPhotoSavePath;

	/**
	 * 管理图片保存目录
	 * 目录名称：User/UserImage/
	 */
	public static String mUserImagePath;
	
	/**
	 * 头像保存目录
	 * 目录名称：User/UserIcon/
	 */
	public static String mUserIconPath;
	/**
	 *
	 * 店铺头像保存目录
	 * 目录名： User/StoreIcon/
	 */
	public static String mStoreIconPath;
	/**
	 * 店铺图库保存目录
	 * 目录名： User/StoreImage/
	 */
	public static String mStoreImagePath;

	/**
	 * 广告图片DB目录
	 */
	public static String mAdvertiseDbPath = "";
	
	/**
	 * 功能目录
	 */
	public static String mFunctionPath;
	
	/**
	 * 菜单路径
	 */
	public static String mMenuPath;
	/**
	 * 诊断程序路径
	 */
	public static String mDiagnosisProgramPath;
	
	/**
	 * 项目名称
	 */
	public static String mProjectName;
	/**
	 * 工程文件夹名称
	 */
	private static String mProjectFolderName;
	/**
	 * 下载目录
	 */
	public static String mDownloadPath;

	/**
	 * 生成的二维码使用的目录
	 */
	public static String mDsVipQrCodeDir;
	public static String DS_VIP_QR_CODE_NAME = "vipqrcode";//生成的二维码名称


	/**
	 * 扫描助手下载目录--文件夹
	 */
	public static String mScanDownloadPath;

	/**
	 * 用于存储的扫描助手远程升级包文件夹
	 */
	public static String mApkDirPath;
	/**
	 * mApkDirPath目录下 其他APP 保存目录
	 */
	@Deprecated
	public static String mScanWatcherApkDirPath;
	/**
	 * 用于存储的扫描助手远程更新文件夹
	 */
	public static String mScanApkDirPath;

	/**
	 * Set to the DB folder under mScanApkDirPath; setCurrentPosition assigns this path but never
	 * creates the folder.
	 */
	public static String mScanApkDbDirPath;
	/**
	 * 扫描助手升级包文件路径
	 */
	public static String mDsApkFilePath;

	/**
	 * 扫描助手更新升级包路径
	 */
	@Deprecated
	public static String mScanUpgradeApkDirPath;
	/**
	 * 解压数据目录
	 */
	public static String UNZIP_NAME = "Unzip";

	/**
	 * 数据库目录 mScanDownloadPath/"DB"
	 */
	public static String mScanDownloadDbDir;
	/**
	 * 数据库目录 mProjectPath/"DB"
	 */
	public static String mScanDbDir;
	/**
	 * 诊断测量数据上传目录
	 */
	public static String mDiagnosisUpload;
	/**
	 * 解压目录 mDownLoadPath/"ScanDownLoad/Unzip"
	 */
	public static String mScanDownloadUnzipDir;

	/**
	 * 资源目录 mDownLoadPath/"ScanDownLoad/Resource"
	 */
	public static String mDsResourceDir;


	/**
	 * 资源目录名称
	 */
	public static String RESOURCE_NAME = "Resource";

	/**
	 * Appended to mScanDbDir to form mDsResourceDbDir.
	 */
	public static String RESOURCE_DB_DIR_NAME = "ResourceDB";

	/**
	 * 资源数据目录 mScanDbDir/"ResourceDB"
	 */
	public static String mDsResourceDbDir;

	/**
	 * 专业数据目录 mScanDbDir/"PathDB"
	 */
	public static String mDsPathDbDir;

	/**
	 * 专业数据目录名称
	 */
	public static String PATH_DB_DIR_NAME = "PathDB";

	/**
	 * 扫描助手构建flavor名称
	 */
	public static String mBuildFlavor;

	/**
	 * mContext
	 * */
	private static Context mContext;

	/** The context the paths were set up with (null before initAppPath). */
	public static Context getContext() {
		return mContext;
	}

	//是否需要创建 .nomedia 文件
	private static boolean isNeedNoMedia;

	/**
	 * 创建文件目录
	 * @param context
	 * @return
	 */
	public static boolean initAppPath(Context context, final SharedFileUtils mConfigOperator, String projectFolderName, String projectName, String buildFlavor) {
		// Delegates with isNeedNoMedia false, so createNecessaryFile deletes any existing .nomedia
		// files rather than creating them.
		return initAppPath(context,mConfigOperator, projectFolderName, projectName,false, buildFlavor);
	}
	
	/**
	 * 创建文件目录
	 * @param context
	 * @param projectFolderName 工程文件夹名称
	 * @param projectName 项目名称
	 * @return
	 */
	public  static boolean initAppPath(Context context, final SharedFileUtils mPDAConfigOperator, String projectFolderName,
									   String projectName, boolean isNeedNoMedia, String buildFlavor) {
		// These fields are stored before resolving the folder because searchMdsFolderPath reads
		// mContext and mBuildFlavor, and setCurrentPosition reads the project folder and name.
		mContext = context;
		mProjectFolderName = projectFolderName;
		mProjectName = projectName;
		WorkPath.isNeedNoMedia = isNeedNoMedia;
		WorkPath.mBuildFlavor = buildFlavor;

		// The saved path is passed in, but the one-argument searchMdsFolderPath does not read its
		// parameter, so the result depends only on the context; the newly resolved path is what
		// gets saved.
		String lastMdsPath = mPDAConfigOperator.getLastMdsPath();
		mMdsPath = searchMdsFolderPath(lastMdsPath);
		// An empty path returns false without creating folders or saving anything; only a
		// non-empty path leads to folder creation and persistence.
		if(!TextUtils.isEmpty(mMdsPath)){
			setCurrentPosition();
			mPDAConfigOperator.setLastMdsPath(mMdsPath);
			return true;
		}

		return false;
	}

	// 返回外部存储中的MDS目录
	private static String searchMdsFolderPath(String lastMdsPath) {
		// The folder comes from NewFileUtils with an empty subfolder and the MDS name; the
		// IMS_SCAN flavor check has an empty body, so every flavor ends up with this same path.
		File mdsFolder = NewFileUtils.getExternalStorageDir(mContext, "", WorkPath.MDS_PATH_NAME);
		String storagePath;
		if ("IMS_SCAN".equals(WorkPath.mBuildFlavor)) {
			//扫描助手使用相同的Mds目录
		}
		storagePath = mdsFolder.getPath();
		return storagePath;
	}

	/**
	 * Picks between primary external storage and another writable mount. The primary is used when
	 * no other writable mount exists; otherwise the volume with the larger total size wins.
	 */
	private static String getMaxMountsPath() {
		String path;
		String[] paths = getSystemMountsPaths();
		String exPath = Environment.getExternalStorageDirectory().getPath();
		String maxSizePath = "";
		String externalPath = "";

		// Mounts equal to the primary path are skipped, and each writable match overwrites
		// externalPath, so the last writable mount in the array is kept.
		for (int i = 0; i < paths.length; i++) {
			if(paths[i].equals(exPath)) { continue;}
			File file = new File(paths[i]);
			if(file.canWrite()){
				externalPath = paths[i];
			}
		}

		if(TextUtils.isEmpty(externalPath)) {
			maxSizePath  = exPath;
		} else {

			// externalSize holds the primary storage total and systemSize holds the other mount's
			// total. getTotalBytes is only called on API 18 and above; below that both stay 0, 0 >
			// 0 is false, and the other mount is returned.
			StatFs stat = new StatFs(exPath);
			long externalSize = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				externalSize = stat.getTotalBytes();
			}

			stat = new StatFs(externalPath);
			long systemSize = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				systemSize = stat.getTotalBytes();
			}

			// Ties go to the other mount. For example, a 32 GB primary and a 64 GB card return the
			// card path, while 64 GB against 64 GB also returns the card.
			if(externalSize > systemSize) {
				maxSizePath = exPath;
			} else {
				maxSizePath = externalPath;
			}
		}

		return maxSizePath;
	}

	// 检测目录是否存在
	private static boolean dirExists(String dir) {
		// File.exists is true for plain files as well, so a regular file with the given name also
		// counts as present.
		File file = new File(dir);
		if(file.exists()){
			return true;
		}
		return false;
	}

	// 检测所有挂载目录是否存在MDS目录，存在则返回，否则返回空字符串
	private static String searchMdsFolderPath() {
		// Returns the first mount, in the order the volume list gives, that already contains an
		// MDS entry. The result is mount + separator + MDS, with no trailing separator; if no
		// mount matches, an empty string is returned.
		String systemMountsPaths[] = getSystemMountsPaths();
		for (int i = 0; i < systemMountsPaths.length; i++) {
			if(dirExists(systemMountsPaths[i]+File.separator+MDS_PATH_NAME)){
				return systemMountsPaths[i]+File.separator+MDS_PATH_NAME;
			}
		}
		return "";
	}

	// 得到所有挂载目录，失败时返回 null
	private static String[] getSystemMountsPaths(){

		// getVolumePaths is looked up and invoked by reflection instead of a direct call. Any
		// lookup or invocation failure is printed, and the method returns null.
		StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
		try {
			Method getVolumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
			return (String[]) getVolumePathsMethod.invoke(storageManager);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 找到mds文件夹，找不到创建
	 */
	private static void setCurrentPosition() {
		// The first folders here use mkdir, which creates only one level, so each parent is made
		// before its child; the order of these blocks matters until mkdirs takes over.
		File mdsFolder = new File(mMdsPath);
		if (!mdsFolder.exists()) {
			mdsFolder.mkdir();
		}
		// mProjectPath ends in a separator, so children are formed by plain concatenation. For
		// example, MDS path /x/MDS and project folder P give /x/MDS/P/ and a download path of
		// /x/MDS/P/Download/.
		mProjectPath = mMdsPath + File.separator + mProjectFolderName+File.separator;
		File projectPathFolder = new File(mProjectPath);
		if (!projectPathFolder.exists()) {
			projectPathFolder.mkdir();
		}
		mDownloadPath = mProjectPath  + PROJECT_DOWNLOAD_PATH_NAME + File.separator;
		File downloadFolder = new File(mDownloadPath);
		if (!downloadFolder.exists()) {
			downloadFolder.mkdir();
		}

		mScanDownloadPath = mDownloadPath  + SCAN_DOWNLOAD_PATH_NAME + File.separator;
		File scanDownloadPathFolder = new File(mScanDownloadPath);
		if (!scanDownloadPathFolder.exists()) {
			scanDownloadPathFolder.mkdir();
		}

		// The APK folder sits under ScanDownload, which in turn sits under Download, giving
		// Download/ScanDownload/APK/.
		mApkDirPath = mScanDownloadPath + APK_PATH_NAME + File.separator;
		File apkDirPathFolder = new File(mApkDirPath);
		if (!apkDirPathFolder.exists()) {
			apkDirPathFolder.mkdir();
		}

		mScanDownloadDbDir = mScanDownloadPath + SCAN_DB_NAME + File.separator;
		File dsDownloadDbDir = new File(mScanDownloadDbDir);
		if (!dsDownloadDbDir.exists()) {
			dsDownloadDbDir.mkdir();
		}

		// The deprecated watcher folder is still created, as APK/WatcherApk/.
		mScanWatcherApkDirPath = mApkDirPath + SCAN_WATCHER_PAK_PATH_NAME + File.separator;
		File watcherApkDirPath = new File(mScanWatcherApkDirPath);
		if (!watcherApkDirPath.exists()) {
			watcherApkDirPath.mkdir();
		}

		// Only the ScanApk folder is created here; the DB path under it and the IMS_SCAN.apk file
		// path are only computed.
		mScanApkDirPath = mApkDirPath + SCAN_PAK_PATH_NAME + File.separator;
		mScanApkDbDirPath = mScanApkDirPath + SCAN_DB_NAME + File.separator;
		mDsApkFilePath = mScanApkDirPath + DS_PAK_FILE_NAME;
		File scanApkDirPath = new File(mScanApkDirPath);
		if (!scanApkDirPath.exists()) {
			scanApkDirPath.mkdir();
		}
		// This builds the same string as mScanApkDirPath, so by this point the folder already
		// exists and the check finds it.
		mScanUpgradeApkDirPath = mApkDirPath + SCAN_PAK_PATH_NAME + File.separator;
		File scanUpgradeApkDirPath = new File(mScanUpgradeApkDirPath);
		if (!scanUpgradeApkDirPath.exists()) {
			scanUpgradeApkDirPath.mkdir();
		}

		mMenuPath = mProjectPath + PROJECT_MENU_PATH_NAME + File.separator;
		File menuFolder = new File(mMenuPath);
		if (!menuFolder.exists()) {
			menuFolder.mkdir();
		}
		mDiagnosisProgramPath = mProjectPath + DIAGNOSIS_PROGRAM_PATH_NAME + File.separator;
		File diaprogramFolder = new File(mDiagnosisProgramPath);
		if (!diaprogramFolder.exists()) {
			diaprogramFolder.mkdir();
		}
		// From here on mkdirs is used, which also creates any missing parents. The VCI folder is
		// placed under Download, not directly under the project.
		mVciDataPath = mDownloadPath + VCI_DATA_FOLDER_NAME + File.separator;
		File vcifolder = new File(mVciDataPath);
		if (!vcifolder.exists()) {
			vcifolder.mkdirs();
		}
	
		// mProjectPath already ends in a separator, so this adds a second one, as in P//LOG/.
		// java.io.File collapses repeated separators, so the folders still resolve to P/LOG.
		mLogPath = mProjectPath + File.separator + LOG_FOLDER_NAME+File.separator;
		// The LOG folder is never created on its own; mkdirs makes it as a parent when the first
		// log subfolder is created.
		mDiagnosisLogPath = mLogPath + File.separator + DIAGNOSIS_LOG_PATH_NAME + File.separator;
		File diagOperaFolder = new File(mDiagnosisLogPath);
		if(!diagOperaFolder.exists()){
			diagOperaFolder.mkdirs();
		}
		
		mPhotoSavePath = mLogPath + File.separator + LOG_PHOTO_SAVE_FOLDER_NAME+File.separator;
		File photofolder = new File(mPhotoSavePath);
		if(!photofolder.exists()){
			photofolder.mkdirs();
		}
		
		mAppLogPath  = mLogPath + File.separator + LOG_APP_FOLDER_NAME+File.separator;
		File appLogFolder = new File(mAppLogPath);
		if(!appLogFolder.exists()){
			appLogFolder.mkdirs();
		}
		mDebugLogPath = mLogPath + File.separator +LOG_DEBUG_FOLDER_NAME+File.separator;
		File deLogFolder = new File(mDebugLogPath);
		if(!deLogFolder.exists()){
			deLogFolder.mkdirs();
		}	
		
		mUserFolderPath = mProjectPath + File.separator+ USER_FOLDER_NAME +File.separator;
		File userfolder = new File(mUserFolderPath);
		if(!userfolder.exists()){
			userfolder.mkdirs();
		}
		
		mUserImagePath = mUserFolderPath + USER_IMAGE_ICON_FOLDER_NAME + File.separator;
		File userImageFolder = new File(mUserImagePath);
		if(!userImageFolder.exists()){
			userImageFolder.mkdirs();
		}
		
		mUserIconPath = mUserFolderPath + USER_HEAD_ICON_FOLDER_NAME + File.separator;
		File usericonfolder = new File(mUserIconPath);
		if(!usericonfolder.exists()){
			usericonfolder.mkdirs();
		}

		// Only the store icon folder is created; mStoreImagePath is assigned, but its folder is
		// not made here.
		mStoreIconPath = mUserFolderPath + STORE_HEAD_ICON_FOLDER_NAME + File.separator;
		mStoreImagePath = mUserFolderPath + STORE_IMAGE_ICON_FOLDER_NAME + File.separator;
		File storeIconFolder = new File(mStoreIconPath);

		if(!storeIconFolder.exists()){
			storeIconFolder.mkdirs();
		}
		//首页保存用户测量上传的数据
		mDiagnosisUpload = mProjectPath  + WorkPath.mProjectName + "_"+  DIAGNOSIS_UPLOAD_DATA_FOLDER_NAME + File.separator;
		File userdiagnosis = new File(mDiagnosisUpload);
		if(!userdiagnosis.exists()){
			userdiagnosis.mkdirs();
		}

		// The case cache is placed directly under the MDS folder, not under the project folder, so
		// it is the same folder for every project folder name.
		mCaseCache = mMdsPath + File.separator + CASE_CACHE + File.separator;
		File caseCacheFolder = new File(mCaseCache);
		if(!caseCacheFolder.exists()){
			caseCacheFolder.mkdirs();
		}

		// Three folders share the AD parent: AD_IMAGE, DB and Download. The first mkdirs call also
		// creates AD itself.
		mAdvertiseImagePath = mProjectPath + AD_FOLDER_NAME + File.separator + SCAN_AD_IMAGE_FOLDER_NAME + File.separator;
		File advertiseFolder = new File(mAdvertiseImagePath);
		if(!advertiseFolder.exists()){
			advertiseFolder.mkdirs();
		}

		mAdvertiseDbPath = mProjectPath + AD_FOLDER_NAME + File.separator + DB_FOLDER_NAME + File.separator;
		advertiseFolder = new File(mAdvertiseDbPath);
		if(!advertiseFolder.exists()){
			advertiseFolder.mkdirs();
		}
		mAdvertiseImageDownloadPath = mProjectPath + AD_FOLDER_NAME + File.separator +  PROJECT_DOWNLOAD_PATH_NAME + File.separator;
		advertiseFolder = new File(mAdvertiseImageDownloadPath);
		if(!advertiseFolder.exists()){
			advertiseFolder.mkdirs();
		}

		// mScanDbDir must be assigned before the PathDB and ResourceDB paths below, because both
		// are built from it.
		mScanDbDir = mProjectPath  + SCAN_DB_NAME + File.separator;
		File scanDbFolder = new File(mScanDbDir);
		if(!scanDbFolder.exists()){
			scanDbFolder.mkdirs();
		}
		mScanDownloadUnzipDir = mScanDownloadPath + UNZIP_NAME + File.separator;
		File scanDownloadUnzipDir = new File(mScanDownloadUnzipDir);
		if(!scanDownloadUnzipDir.exists()){
			scanDownloadUnzipDir.mkdirs();
		}
		mDsResourceDir = mScanDownloadPath + RESOURCE_NAME + File.separator;
		File dsResourceDir = new File(mDsResourceDir);
		if(!dsResourceDir.exists()){
			dsResourceDir.mkdirs();
		}
		mDsPathDbDir = mScanDbDir + PATH_DB_DIR_NAME + File.separator;
		File dsPathDbDir = new File(mDsPathDbDir);
		if(!dsPathDbDir.exists()){
			dsPathDbDir.mkdirs();
		}
		mDsResourceDbDir = mScanDbDir + RESOURCE_DB_DIR_NAME + File.separator;
		File dsResourceDbDir = new File(mDsResourceDbDir);
		if(!dsResourceDbDir.exists()){
			dsResourceDbDir.mkdirs();
		}

		// mScanDownloadPath already ends in a separator, so this yields a doubled one, as in
		// ScanDownload//QR_CODE/Home/, which File normalizes.
		mDsVipQrCodeDir = mScanDownloadPath + File.separator
				+ QR_CODE_FOLDER_NAME + File.separator
				+ QR_CODE_HOME + File.separator;
		dsResourceDbDir = new File(mDsVipQrCodeDir);
		if(!dsResourceDbDir.exists()){
			dsResourceDbDir.mkdirs();
		}
		// This runs last because it reads mMdsPath, mProjectPath, mDiagnosisProgramPath and
		// mMenuPath, all of which must be assigned by this point.
		createNecessaryFile(isNeedNoMedia);
	}
	/**
	 * 创建或删除必要的文件（.nomedia）
	 *
	 * @param isNeed 是否需要创建
	 */
	private static void createNecessaryFile(boolean isNeed) {
		// The same rule applies to four markers, in the MDS, project, diagnosis program and menu
		// folders. Any exception stops the remaining markers and is only printed.
		try {
			// mMdsPath has no trailing separator, so one is added here; the other three paths
			// already end in one.
			File mdsNomediaFile = new File(mMdsPath + File.separator
					+ ".nomedia"); //MDS

			// The Android media scanner skips a folder that contains .nomedia. With isNeed true
			// the marker is created if absent; with false it is deleted if present. The return
			// values of createNewFile and delete are not checked.
			if (isNeed) {
				if (!mdsNomediaFile.exists()) {
					mdsNomediaFile.createNewFile();
				}
			} else {
				if (mdsNomediaFile.exists()) {
					mdsNomediaFile.delete();
				}
			}

			File projectNomediaFile = new File(mProjectPath + ".nomedia"); //工程目录
			if (isNeed) {
				if (!projectNomediaFile.exists()) {
					projectNomediaFile.createNewFile();
				}
			} else {
				if (projectNomediaFile.exists()) {
					projectNomediaFile.delete();
				}
			}

			File diagnosisNomediaFile = new File(mDiagnosisProgramPath + ".nomedia");
			if (isNeed) {
				if (!diagnosisNomediaFile.exists()) {
					diagnosisNomediaFile.createNewFile();
				}
			} else {
				if (diagnosisNomediaFile.exists()) {
					diagnosisNomediaFile.delete();
				}
			}

			File menuNomediaFile = new File(mMenuPath + ".nomedia");
			if (isNeed) {
				if (!menuNomediaFile.exists()) {
					menuNomediaFile.createNewFile();
				}
			} else {
				if (menuNomediaFile.exists()) {
					menuNomediaFile.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

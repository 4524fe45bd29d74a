/*
 * Narrows a list of candidate ECU activation paths by activating ECUs on the vehicle and reading
 * back attachment values, then reports one path list to IActivatePathFilterCallback. The public
 * filter methods fill mActivatePathListFromDb and start a thread-pool task that picks groups and
 * posts task codes to FilterHandler. The handler stores each code in mCurrentTask and drives
 * ActivateEcuPresenter and ReadFunctionInfoPresenter, whose callbacks (executeEcuSuccess,
 * executeEcuError, notifyQuitResult) route back by that code. Codes 4108 to 4111 run the
 * attachment-compare flow, 4121/4128 the pre-activation flow, and 4129/4134 deliver results. The
 * step-to-step state lives in shared fields, so only one filter run should be in flight at a time.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.base.BaseActivatePresenter;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.dbutils.common.util.LogUtil;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.presenter.IMatchPathListCallback;
import com.jallalor.mds.sdk.presenter.MatchPathListPresenter;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.FilterAttachmentInfo;
import com.jallalor.mds.sdk.scan.bean.VehicleInfoItem;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.utils.VINUtil;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.AttachmentBean;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivatePathFilterPresenter extends BaseActivatePresenter {
    /**
     * Cap on paths tried per group in pre-activation: for a group of 5 paths, preActivateEcu
     * activates indices 0, 1 and 2, then moves to the next group.
     */
    private static final int MAX_PRE_ACTIVATE_TIMES = 3;
    /**
     * Task code of the handler message being processed; handleMessage sets it before dispatch, and
     * handlerQuitFunctionResult branches on it.
     */
    private int mCurrentTask;
    private FilterHandler mFilterHandler;
    /**
     * Caller's task number, echoed in every callback; the value 2003 makes a quit report the raw
     * attachment string instead of a path list.
     */
    private int mCallerTask;
    private IActivatePathFilterCallback mCallback;
    private ActivatePathList mActivatePathListFromDb;//数据库里获取的datastream路径
    /**
     * List handed to filterPathFinish after the 4129 step prunes it by reserve value.
     */
    private ActivatePathList mFilterResultActivatePaths;
    private ActivatePathList mAttachmentGroup;//筛选后组别路径 例如： 1,2,3
    private ActivateFunctionPath mCurrentFunctionPath;//当前操作路径
    private UIShowData mUiShowData;
    /**
     * Attachments of the current path; mAttachmentIdListIndex selects the one being read and
     * compared.
     */
    private List<AttachmentBean> mAttachmentIdList;

    /**
     * Position in mAttachmentIdList; reset to 0 by 4108, 4109 and 4121 before each path is
     * handled.
     */
    private int mAttachmentIdListIndex = 0;
    /**
     * Index of the next path to activate in mAttachmentGroup; incremented before activation, so
     * after path 0 starts it already reads 1.
     */
    private int mAttachmentGroupIndex = 0;
    private List<ECUInfo> mEcuInfoList;
    private List<VehicleInfoItem> mVehicleInfoItemList;

    /**
     * Value read from the ECU: the version field when the reply is JSON containing "function",
     * else the whole reply.
     */
    private String mParseAttachmentStr;
    /**
     * Expected value from the current path's attachment, compared with mParseAttachmentStr here
     * and again after the quit.
     */
    private String mAttachmentValue;
    private String mCurrentGroupNum;//当前分组
    private VehicleMenu mRootVehicleMenu;

    private String vin;

    private ActivateEcuPresenter mActionEcuPresenter;
    private ReadFunctionInfoPresenter mReadFunctionInfoPresenter;
    private String buildConfigFlavor = "";
    /**
     * Action paths whose attachment compare failed; only the constructors create it, so entries
     * persist across filter calls on this instance.
     */
    private List<String> mFailurePathDigestList;
    private String mBaseDiagnosisProgramPath;
    /**
     * Model number from a JSON reply; when non-empty, callbackFilterResult writes it onto every
     * result path, and new filter calls do not clear it.
     */
    private String mModelNum;
    private boolean isOBDAPP = false;
    private boolean isOBDFastTest = false;
    private LinkedList<ActivatePathList> mPreActivatePathArray;//筛选后的路径队列
    /**
     * Groups already taken from the queue for pre-activation, in poll order; sorted by weight at
     * the end to pick the result.
     */
    private LinkedList<ActivatePathList> mPreActivatePathLinkedList;

    /**
     * Wires the handler and both helper presenters with this instance as their callback;
     * mBaseDiagnosisProgramPath stays null until setBaseDiagnosisProgramPath is called.
     */
    public ActivatePathFilterPresenter(Activity context, IActivatePathFilterCallback callback, String app, DiagnoseLogManager diagnoseLogManager, SharedFileUtils sharedFileUtils, boolean isOBDAPP) {
        super(context);
        this.mCallback = callback;
        mFilterHandler = new FilterHandler(this);
        this.buildConfigFlavor = app;
        this.isOBDAPP = isOBDAPP;
        mActionEcuPresenter = new ActivateEcuPresenter(mActivity, this, diagnoseLogManager);
        mActionEcuPresenter.setSharedFileUtils(sharedFileUtils);
        mReadFunctionInfoPresenter = new ReadFunctionInfoPresenter(mActivity, this, buildConfigFlavor, sharedFileUtils,isOBDAPP);
        mFailurePathDigestList = new ArrayList<>();
    }

    /**
     * Same wiring as the other constructor, but also sets the base program path passed to every
     * activateEcu call.
     */
    public ActivatePathFilterPresenter(Activity context, IActivatePathFilterCallback callback, String app, DiagnoseLogManager diagnoseLogManager, String baseDiagnosisProgramPath, SharedFileUtils sharedFileUtils, boolean isOBDAPP) {
        super(context);
        this.mCallback = callback;
        mFilterHandler = new FilterHandler(this);
        this.buildConfigFlavor = app;
        this.isOBDAPP = isOBDAPP;
        mBaseDiagnosisProgramPath = baseDiagnosisProgramPath;
        mActionEcuPresenter = new ActivateEcuPresenter(mActivity, this, diagnoseLogManager);
        mActionEcuPresenter.setSharedFileUtils(sharedFileUtils);
        mReadFunctionInfoPresenter = new ReadFunctionInfoPresenter(mActivity, this, buildConfigFlavor, sharedFileUtils, isOBDAPP);
        mFailurePathDigestList = new ArrayList<>();
    }

    /**
     * 原始：筛选方法
     * 流程：把相同组别的路径归为一组，然后对一组组别路径的附属条件进行判断；
     * 判断相同车辆类型附属条件是否相同，相同则保留一组路径，不相同则采用匹配的方式选取一组；
     *
     * @param taskNum
     * @param activatePathList
     * @param scanCode
     */
    public void filterPath(int taskNum, ActivatePathList activatePathList, String scanCode) {
        mCallerTask = taskNum;
        mActivatePathListFromDb = new ActivatePathList();
        mVehicleInfoItemList = null;
        mCallback.executeProgress(mCallerTask, "正在识别车辆");
        // Null or empty input skips all activation; callbackFilterResult accepts null and still
        // posts 4129, so the caller gets filterPathFinish.
        if (activatePathList == null || activatePathList.size() == 0) {
            callbackFilterResult(activatePathList);
        } else {
            // In OBD mode selectProtocol filters the paths, and system code and scan type are not
            // copied onto the working list.
            if (isOBDAPP) {
                selectProtocol(activatePathList);
            } else {
                for (ActivateFunctionPath path : activatePathList) {
                    // Only the three IMS scan codes drop mask "0" paths here; scanCode is
                    // dereferenced for every path, so it must be non-null when the list is
                    // non-empty.
                    if ((scanCode.equals("IMS_SCAN") || scanCode.equals("IMS_BID") || scanCode.equals("IMS_SECURE"))
                        && path != null && path.getMaskCode() != null && path.getMaskCode().equals("0")) {
                        continue;
                    }
                    mActivatePathListFromDb.add(path);
                }
                mActivatePathListFromDb.setSystemCode(activatePathList.getSystemCode());
                mActivatePathListFromDb.setScanType(activatePathList.getScanType());
            }
            // The group loop runs on the thread pool; progress and results come back through the
            // handler.
            filterPathFromGroup();
        }
    }

    /**
     * 过滤OBD快速测试服务代码不支持的ECU
     *
     * @param activatePathList
     */
    private void selectProtocol(ActivatePathList activatePathList) {
        // Fast-test mode keeps only mask "2" paths; otherwise every path except mask "0" is kept,
        // including null entries and paths with no mask.
        for (ActivateFunctionPath path : activatePathList) {
            if (isOBDFastTest) {
                if (path != null && path.getMaskCode() != null && path.getMaskCode().equals("2")) {
                    mActivatePathListFromDb.add(path);
                }
            } else {
                if (path == null || path.getMaskCode() == null || !path.getMaskCode().equals("0")) {
                    mActivatePathListFromDb.add(path);
                }
            }
        }
    }

    /**
     * Entry for the pre-activation flow: same IMS mask filtering as filterPath, then groups are
     * ranked by weight and each is activated up to three times.
     */
    public void filterPreActivatePath(int taskNum, ActivatePathList activatePathList, String scanCode) {
        mCallerTask = taskNum;
        mActivatePathListFromDb = new ActivatePathList();
        mVehicleInfoItemList = null;
        mCallback.executeProgress(mCallerTask, "正在识别车辆");
        if (activatePathList == null || activatePathList.size() == 0) {
            callbackFilterResult(activatePathList);
        } else {
            for (ActivateFunctionPath path : activatePathList) {
                if ((scanCode.equals("IMS_SCAN") || scanCode.equals("IMS_BID") || scanCode.equals("IMS_SECURE"))
                    && path.getMaskCode() != null && path.getMaskCode().equals("0")) {
                    continue;
                }
                mActivatePathListFromDb.add(path);
            }
            filterPreActivatePathFromGroup();
        }
    }


    /**
     * Dispatches on the task code that succeeded. A successful activation (4108/4109) leads to an
     * ECU read (4110), whose reply is parsed (4111) and compared. Pre-activation successes
     * (4121/4128) just quit, and notifyQuitResult then tries the next path.
     */
    private void handleExecuteEcuSuccessResult(int currentTask, Object result) {
        switch (currentTask) {
            case 4108:
            case 4109:
                //功能栈操作
                mReadFunctionInfoPresenter.setVciPath(mCurrentFunctionPath.getActionPath());
                parseUiShowData((UIShowData) result);
                mCallback.executeProgress(mCallerTask, "激活成功");
                // A zero delay still queues the message, so the ECU read starts on the handler
                // after this callback returns.
                mFilterHandler.sendEmptyMessageDelayed(4110, 0);
                break;
            case 4110:
                mCallback.executeProgress(mCallerTask, "正在识别车辆");
                ActivateInfo activateInfo = (ActivateInfo) result;
                //获取ecu信息
                mEcuInfoList = activateInfo.getObdEcuInfoList();
                mVehicleInfoItemList = activateInfo.getVehicleInfoItemList();
                //读取ecu附属信息
                LogUtil.de("TAG", "正在读取附属信息 ");
                mFilterHandler.sendEmptyMessage(4111);
                break;
            case 4111:
                mCallback.executeProgress(mCallerTask, "正在识别车辆");
                //ecu附属信息数据结构解析
                parseFilterAttachmentInfo((String) result);
                // Special type "0", or none, compares the value here. Every other type quits first
                // and lets handlerQuitFunctionResult decide the next step from the parsed string.
                if (FunctionList.getSpecialType() == null || FunctionList.getSpecialType().equals("0")) {
                    //读取附属信息成功,附属信息比较
                    compareAttachment(mParseAttachmentStr);
                } else {
                    mActionEcuPresenter.onQuitFunction();
                }
                break;
            case 4121:
            case 4128:
                mActionEcuPresenter.onQuitFunction();
                break;
        }
    }

    /**
     * 附属信息解析处理
     *
     * @param result
     */
    private void parseFilterAttachmentInfo(String result) {
        // A reply without "function" is taken as the attachment value itself, including null; a
        // JSON reply that fails to parse leaves the previous values in place.
        if (result != null && result.contains("function")) {
            FilterAttachmentInfo obj = GsonUtils.fromJson(result, FilterAttachmentInfo.class);
            if (obj != null) {
                mParseAttachmentStr = obj.getVersion();
                mModelNum = obj.getModelNum();
            }
        } else {
            mParseAttachmentStr = result;
        }
        LogUtil.de("TAG", "读取到附属条件：" + mParseAttachmentStr);
    }

    /**
     * 原始:首先处理第一组数据
     * 判断是否有第一个分组，有则对该组进行激活并判断附属条件；
     * 没有则直接返回结果；
     */
    private void filterPathFromGroup() {
        // findFirstAttachmentGroup picks the paths of one group; when none remain, the whole
        // remaining list becomes the result and no ECU is activated.
        mThreadPool.execute(() -> {
            List<ActivateFunctionPath> activatePathList = mActivatePathListFromDb.findFirstAttachmentGroup();
            if (activatePathList == null || activatePathList.size() <= 0) {
                //返回结果
                callbackFilterResult(mActivatePathListFromDb);
            } else {
                //准备执行分组数据
                mAttachmentGroup = new ActivatePathList();
                mAttachmentGroup.addAll(activatePathList);
                // 4108 resets both indices before the first path of the new group is activated.
                mFilterHandler.sendEmptyMessage(4108);
            }
        });
    }

    /**
     * 1.把相同组别和车型的路径归类为一个列表，组成一个队列。
     * 2.存在 scope 完全匹配的组时，只保留预激活权重值为100的组。
     * 3.按预激活权重值从高到低排序，并剔除组别重复的列表。
     * 4.依次对队列里的组进行预激活。
     */
    private void filterPreActivatePathFromGroup() {
        // Both queues are recreated on each call, discarding any state from an earlier
        // pre-activation run.
        mPreActivatePathArray = new LinkedList<>();
        mPreActivatePathLinkedList = new LinkedList<>();
        mThreadPool.execute(() -> {
            // Zero or one path leaves nothing to choose between, so the list is returned as is.
            if (mActivatePathListFromDb == null || mActivatePathListFromDb.size() <= 1) {
                //返回结果
                callbackFilterResult(mActivatePathListFromDb);
            } else {
                boolean isBaseMode = false;
                ActivatePathList subActivatePathList = null;
                String currentGroupNum = null;
                String currentModelNum = null;
                List<String> groupNums = new ArrayList<>();
                for (ActivateFunctionPath path : mActivatePathListFromDb) {
                    // A new sublist starts whenever group number plus model number changes from
                    // the previous path, so equal groups must be adjacent. For example, groups A1,
                    // A1, B1, A1 give three sublists.
                    if (currentGroupNum == null || !TextUtils.equals(currentGroupNum + currentModelNum, path.getGroupNum() + path.getModelNum())) {
                        currentGroupNum = path.getGroupNum();
                        String currentScope = path.getScope();
                        currentModelNum = path.getModelNum();
                        subActivatePathList = new ActivatePathList();
                        mPreActivatePathArray.add(subActivatePathList);
                        // A scope difference of 0 against the VIN set with setVin switches on base
                        // mode for the filtering below.
                        int scopeDifference = VINUtil.getScopeDifference(vin, currentScope);
                        subActivatePathList.setScopeDifference(scopeDifference);
                        if (scopeDifference == 0) {
                            isBaseMode = true;
                        }
                    }
                    subActivatePathList.add(path);
                }
                // When any sublist had a zero scope difference, only sublists with pre-activate
                // weight exactly 100 stay in the queue.
                if (isBaseMode) {
                    //如果存在base模式的队列，删除非base队列
                    Iterator<ActivatePathList> iterator = mPreActivatePathArray.iterator();
                    while (iterator.hasNext()) {
                        ActivatePathList pathList = iterator.next();
                        if (pathList.getPreActivateWeight() != 100) {
                            iterator.remove();
                        }
                    }
                }
                // Sorted by weight, highest first, so the loop below keeps the best-weighted list
                // per group number.
                Collections.sort(mPreActivatePathArray, (o1, o2) -> o2.getPreActivateWeight() - o1.getPreActivateWeight());
                Iterator<ActivatePathList> iterator = mPreActivatePathArray.iterator();
                while (iterator.hasNext()) {
                    ActivatePathList pathList = iterator.next();
                    // Empty lists and later lists of an already seen group are dropped. For
                    // example, weights 80 (group 1), 60 (group 1) and 50 (group 2) leave 80 and
                    // 50.
                    if (pathList == null || pathList.size() <= 0 || groupNums.contains(pathList.get(0).getGroupNum())) {
                        iterator.remove();
                    } else {
                        groupNums.add(pathList.get(0).getGroupNum());
                    }

                }
                // A single surviving group is returned without activation; an empty queue falls
                // through to preNextGroupActivatePath, which returns the full list.
                if (mPreActivatePathArray.size() == 1) {
                    callbackFilterResult(mPreActivatePathArray.getFirst());
                } else {
                    preNextGroupActivatePath();
                }
            }
        });
    }

    /**
     * Takes the next queued group for 4121. Once the queue is drained, the tried groups are
     * re-sorted by weight and the top one is returned; if none were tried, the unfiltered list
     * goes back to the user.
     */
    private void preNextGroupActivatePath() {
        if (!mPreActivatePathArray.isEmpty()) {
            mAttachmentGroup = mPreActivatePathArray.poll();
            mPreActivatePathLinkedList.add(mAttachmentGroup);
            mFilterHandler.sendEmptyMessage(4121);
        } else if (mPreActivatePathLinkedList.size() > 0) {
            //对预激活成功的组重新排序返回
            Collections.sort(mPreActivatePathLinkedList, (o1, o2) -> o2.getPreActivateWeight() - o1.getPreActivateWeight());
            callbackFilterResult(mPreActivatePathLinkedList.getFirst());
        } else {
            //用户选择
            callbackFilterResult(mActivatePathListFromDb);
        }
    }

    /**
     * Activates the path at mAttachmentGroupIndex. Once the index passes the group size, the group
     * is settled by retainGroupPath using the last path tried.
     */
    private void activateEcu(String flavor) {
        if (null != mAttachmentGroup && mAttachmentGroupIndex < mAttachmentGroup.size()) {
            mCurrentFunctionPath = mAttachmentGroup.get(mAttachmentGroupIndex);
            mCurrentGroupNum = mCurrentFunctionPath.getGroupNum();
            // A path whose compare failed before removes its whole group and restarts grouping, so
            // that group is not activated again.
            for (String actionPathDigest : mFailurePathDigestList) {
                if (mCurrentFunctionPath.getActionPath() != null
                    && mCurrentFunctionPath.getActionPath().equals(actionPathDigest)) {
                    mActivatePathListFromDb.removeGroup(mCurrentGroupNum);
                    filterPathFromGroup();
                    return;
                }
            }
            mAttachmentIdList = mCurrentFunctionPath.getAttachments();
            //循环次数
            mAttachmentGroupIndex++;
            // A path with no attachments is not activated; 4109 moves to the next one. For a
            // 2-path group: 4108 uses path 0, then 4109 path 1, then 4109 reaches retainGroupPath
            // with path 1's data.
            if (mAttachmentIdList == null || mAttachmentIdList.size() == 0) {
                mFilterHandler.sendEmptyMessage(4109);
            } else {
                //进入ecu激活设置
                mActionEcuPresenter.setRootVehicleMenu(getRootVehicleMenu());
                mActionEcuPresenter.activateEcu(mCurrentTask, mBaseDiagnosisProgramPath, mCurrentFunctionPath, this);
            }
        } else {
            // mCurrentFunctionPath here is the last path handled in this group, so its country,
            // brand and group number drive the match.
            retainGroupPath(flavor, mCurrentFunctionPath.getCountry(), mCurrentFunctionPath.getBrand(), mCurrentFunctionPath.getGroupNum());
        }
    }

    /**
     * Unlike activateEcu, this skips the failure list and attachment checks. Success and error
     * both return here (via quit or 4128), so each path up to the cap is tried before the next
     * group.
     */
    private void preActivateEcu(String flavor) {
        if (null != mAttachmentGroup && (mAttachmentGroupIndex < mAttachmentGroup.size()) && mAttachmentGroupIndex < MAX_PRE_ACTIVATE_TIMES) {
            mCurrentFunctionPath = mAttachmentGroup.get(mAttachmentGroupIndex);
            mCurrentGroupNum = mCurrentFunctionPath.getGroupNum();
            //循环次数
            mAttachmentGroupIndex++;
            mActionEcuPresenter.activateEcu(mCurrentTask, mBaseDiagnosisProgramPath, mCurrentFunctionPath, this);
        } else {
                preNextGroupActivatePath();
        }
    }


    /**
     * 解析 UIShowData
     *
     * @param uiShowData
     */
    private void parseUiShowData(UIShowData uiShowData) {
        // Stores the activation result; the 4110 step reads its active path for the ECU info
        // request.
        mUiShowData = uiShowData;
        //传递数据
        ProtocolDataMap.mapGetProtocol = Function.analyseReturnStringForProtocol("active_ecu");
        LogUtil.de("TAG", mUiShowData.getFunctionPathName() + " 激活成功 ");
    }


    /**
     * 对比读取到的附属条件与当前路径的附属条件值是否相同，不相同则退出当前功能
     */
    private void compareAttachment(String result) {
        //获取当前路径的附属条件值
        mAttachmentValue = mCurrentFunctionPath.getAttachments().get(mAttachmentIdListIndex).getValue();
        //比较当前执行路径附属条件值是否相等
        if (result.equals(mAttachmentValue)) {
            // On a match, the next attachment of the same path is read via 4110; after the last
            // one, the quit result decides whether to continue the group.
            mAttachmentIdListIndex++;
            //循环当前附属条件Item
            if (mAttachmentIdListIndex < mAttachmentIdList.size()) {
                mFilterHandler.sendEmptyMessage(4110);
            } else if (mAttachmentGroupIndex < mAttachmentGroup.size()) {
                mActionEcuPresenter.onQuitFunction();
            } else {
                //比较结束
                mActionEcuPresenter.onQuitFunction();
            }
        } else {
            //当前附属条件不相等
            //退出当前功能
            mActionEcuPresenter.onQuitFunction();
        }
    }

    /**
     * 点击的确定
     *
     * @param uiShowData
     * @param value
     */
    @Override
    protected void dialogClickGoOn(UIShowData uiShowData, int value) {
        // Confirming the dialog ends the run as an error with an empty message.
        mCallback.filterPathError(mCallerTask, "");
    }

    /**
     * 功能栈退出返回
     *
     * @param errorCode
     */
    private void handlerQuitFunctionResult(int errorCode) {
        // Caller task 2003 only wants the attachment string, so any quit result reports it through
        // 4134.
        if (mCallerTask == 2003) {
            mFilterHandler.sendEmptyMessage(4134);
            return;
        }
        // In pre-activation every quit result, success or not, moves on to the next path or group.
        if (mCurrentTask == 4121 || mCurrentTask == 4128) {
            preActivateEcu(buildConfigFlavor);
            return;
        }

        // Only QUIT_OK continues the attachment flow; any other quit code ends here with no
        // callback to the caller.
        switch (errorCode) {
            case ActivateEcuPresenter.QUIT_OK:
                LogUtil.de("TAG", "成功退出当前系统 ");
                if (mCurrentTask == 4121 || mCurrentTask == 4128) {
                    mFilterHandler.sendEmptyMessage(4128);
                } else if ((FunctionList.getSpecialType() == null || FunctionList.getSpecialType().equals("0"))
                        && mParseAttachmentStr.equals(mAttachmentValue)) {
                    //存在附属条件，成功读取到相同的附属条件
                    //当前组附属条件列表是否循环完
                    if (mAttachmentGroupIndex < mAttachmentGroup.size()) {
                        //先循环比较的组数
                        mFilterHandler.sendEmptyMessage(4109);
                    } else {
                        //筛选并保留一组同类型路径
                        retainGroupPath(buildConfigFlavor, mCurrentFunctionPath.getCountry(),
                            mCurrentFunctionPath.getBrand(), mCurrentFunctionPath.getGroupNum());
                    }
                } else if (FunctionList.getSpecialType() != null && FunctionList.getSpecialType().equals("2")) {
                    //vin码识别,根据功能激活输出的版本号；直接返回版本号相同的的因子值路径
                    ActivatePathList pathInfoList = VinUtils.findActivatePathsLikeID(mParseAttachmentStr,
                        mCurrentFunctionPath.getCountry(), mCurrentFunctionPath.getBrand());
                    // Special type "2" returns the paths found from the read version string for
                    // this country and brand.
                    callbackFilterResult(pathInfoList);
                } else if (FunctionList.getSpecialType() != null && FunctionList.getSpecialType().equals("1")) {
                    //vin码识别,根据功能输出的排量，版本号，特殊代码，选取匹配的路径
                    ActivatePathList pathInfoList = VinUtils.findActivatePathsByID(mParseAttachmentStr,
                        mCurrentFunctionPath.getCountry(), mCurrentFunctionPath.getBrand());
                    // Special type "1" returns the paths chosen from the read string by
                    // VinUtils.findActivatePathsByID for this country and brand.
                    callbackFilterResult(pathInfoList);
                } else {
                    //当前组没有获取到相同的附属条件
                    mFailurePathDigestList.add(mCurrentFunctionPath.getActionPath());
                    //移除没有激活成功的组别路径
                    mActivatePathListFromDb.removeGroup(mCurrentFunctionPath.getGroupNum());
                    //重新分组筛选
                    filterPathFromGroup();
                }
                // The final branch also handles a mismatch under special type "0": the path is
                // recorded, its group removed and grouping restarted on the rest.
                break;
            default:
                break;
        }
    }

    /**
     * 根据组别号匹配保留一组路径
     *
     * @param flavor
     */
    private void retainGroupPath(String flavor, String country, String brand, String groupNum) {
        // Matching is asynchronous; the result arrives through this callback, which sets the
        // result's system code to the group number before delivering it.
        MatchPathListPresenter matchPathListPresenter = new MatchPathListPresenter(flavor, new IMatchPathListCallback() {
            @Override
            public void matchPathResult(ActivatePathList result) {
                if (result != null) {
                    result.setSystemCode(groupNum);
                }
                callbackFilterResult(result);
            }

            @Override
            public void matchPathError(String error) {
                mCallback.filterPathError(mCallerTask, error);
            }

            @Override
            public void chooseMatchInfo(MatchPathInfo info) {

            }
        });
        // Looks up the retained path list by country, brand and group number of the last path
        // tried.
        matchPathListPresenter.matchPathByGroupNum(country, brand, groupNum);
    }

    /**
     * 筛选完成返回结果
     *
     * @param resultActivatePaths
     */
    private void callbackFilterResult(ActivatePathList resultActivatePaths) {
        // Enriches a non-null result before posting 4129. The scan type comes from the special
        // type, for example "2" gives 2 and none gives 0, and vehicle info items are taken from
        // the last 4110 step, which is null if none ran.
        mFilterResultActivatePaths = resultActivatePaths;
        if (mFilterResultActivatePaths != null) {
            if (!TextUtils.isEmpty(mModelNum)) {
                for (ActivateFunctionPath path : mFilterResultActivatePaths) {
                    path.setModelNum(mModelNum);
                }
            }
            int scanType = 0;
            if (!TextUtils.isEmpty(FunctionList.getSpecialType())) {
                scanType = Integer.parseInt(FunctionList.getSpecialType());
            }
            mFilterResultActivatePaths.setScanType(scanType);
            mFilterResultActivatePaths.setSystemCode(resultActivatePaths.getSystemCode());
            mFilterResultActivatePaths.addAllVehicleInfoItemInfo(mVehicleInfoItemList);
        }
        // Posted even for a null result, so filterPathFinish is called on every completion through
        // this method.
        mFilterHandler.sendEmptyMessage(4129);
    }


    @Override
    public void executeProgress(int callerTaskId, String message) {
        if (mCallback != null) {
            // Progress from the helper presenters is reported under mCallerTask, not the child
            // task id.
            mCallback.executeProgress(mCallerTask, message);
        }
    }

    @Override
    public void executeEcuSuccess(int currentTask, Object result) {
        handleExecuteEcuSuccessResult(currentTask, result);
    }

    @Override
    public void executeEcuError(int currentTask, String error) {
        // A failed pre-activation marks the group failed and continues with 4128; any other
        // activation error ends the run with filterPathError.
        if (currentTask == 4121 || currentTask == 4128) {
            mAttachmentGroup.setActivateFailure();
            mFilterHandler.sendEmptyMessage(4128);
        } else {
            mCallback.filterPathError(mCallerTask, error);
        }
    }

    @Override
    public void notifyQuitResult(int errorCode) {
        handlerQuitFunctionResult(errorCode);
    }

    int getCurrentTask() {
        return mCurrentTask;
    }

    void setCurrentTask(int task) {
        mCurrentTask = task;
    }

    /**
     * Runs every step of the flow on the handler's thread; mRef is cached once at construction.
     */
    private static class FilterHandler extends BaseHandler<ActivatePathFilterPresenter> {
        private ActivatePathFilterPresenter mRef;

        FilterHandler(ActivatePathFilterPresenter ref) {
            super(ref);
            this.mRef = getRef();
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // The task is recorded first, so callbacks from the helper presenters can see which
            // step they answer.
            mRef.setCurrentTask(what);
            switch (what) {
                case 4108:
                    //重置附属条件ItemID下标和组下标
                    mRef.mAttachmentGroupIndex = 0;
                    mRef.mAttachmentIdListIndex = 0;
                    mRef.activateEcu(mRef.buildConfigFlavor);
                    break;
                case 4109:
                    //重置附属条件ItemID下标
                    mRef.mAttachmentIdListIndex = 0;
                    mRef.activateEcu(mRef.buildConfigFlavor);
                    break;
                case 4110:
                    //获取设备的ecu的信息
                    mRef.mReadFunctionInfoPresenter.readEcuInfo(mRef.getCurrentTask(), mRef.mUiShowData.getActivePath(),
                        mRef.mAttachmentIdList.get(mRef.mAttachmentIdListIndex).getSystemIdAttachmentFunctionId());
                    break;
                case 4111:
                    //解析ecu附属信息
                    mRef.mReadFunctionInfoPresenter.parseAttachmentValue(mRef.getCurrentTask(), mRef.mEcuInfoList,
                        mRef.mAttachmentIdList.get(mRef.mAttachmentIdListIndex).getSystemIdAttachmentItemId());
                    break;
                case 4129:
                    // Keeps paths whose reserve value equals the first non-empty reserve value
                    // seen. For example, "", "A", "B", "A" keeps "", "A" and "A", because the
                    // first empty value matches itself before "A" becomes the reference.
                    if (mRef.mFilterResultActivatePaths != null && mRef.mFilterResultActivatePaths.size() > 0) {
                        //只保留与第一条路径保留值相同的路径
                        String reserveValue = null;
                        Iterator<ActivateFunctionPath> it = mRef.mFilterResultActivatePaths.iterator();
                        while (it.hasNext()) {
                            ActivateFunctionPath path = it.next();
                            if (TextUtils.isEmpty(reserveValue)) {
                                reserveValue = path.getReserveValue();
                            }
                            if (!TextUtils.equals(path.getReserveValue(), reserveValue)) {
                                it.remove();
                            }
                        }
                    }
                    // Null or empty results are delivered as well.
                    mRef.mCallback.filterPathFinish(mRef.mCallerTask, mRef.mFilterResultActivatePaths);
                    break;
                case 4121:
                    // 4121 starts a new group from its first path; 4128 continues within the
                    // current group.
                    mRef.mAttachmentGroupIndex = 0;
                    mRef.mAttachmentIdListIndex = 0;
                    mRef.preActivateEcu(mRef.buildConfigFlavor);
                    break;
                case 4128:
                    mRef.preActivateEcu(mRef.buildConfigFlavor);
                    break;
                case 4134:
                    //返回读取到的附属信息
                    mRef.mCallback.filterPathFinish(mRef.mCallerTask, mRef.mParseAttachmentStr);
                    break;
            }
        }
    }

    public String getBaseDiagnosisProgramPath() {
        return mBaseDiagnosisProgramPath;
    }

    public void setBaseDiagnosisProgramPath(String baseDiagnosisProgramPath) {
        this.mBaseDiagnosisProgramPath = baseDiagnosisProgramPath;
    }

    public boolean isOBDFastTest() {
        return isOBDFastTest;
    }

    /**
     * Read by selectProtocol, so it only matters when this presenter runs in OBD mode.
     */
    public void setOBDFastTest(boolean OBDFastTest) {
        isOBDFastTest = OBDFastTest;
    }

    /**
     * Used by filterPreActivatePathFromGroup for the scope comparison, so it is set before
     * filterPreActivatePath runs.
     */
    public void setVin(String vin) {
        this.vin = vin;
    }

    public VehicleMenu getRootVehicleMenu() {
        return mRootVehicleMenu;
    }

    /**
     * Passed to ActivateEcuPresenter before each attachment activation in activateEcu.
     */
    public void setRootVehicleMenu(VehicleMenu rootVehicleMenu) {
        mRootVehicleMenu = rootVehicleMenu;
    }


    /**
     * 筛法方法
     * 流程：剔除掩码为0的路径，把相同组别的路径归类为一个列表，然后对一组进行激活试探，判断附属条件
     *
     * @param taskNum
     * @param activatePathList
     */
    public void vincFilterPath(int taskNum, ActivatePathList activatePathList) {
        mCallerTask = taskNum;
        mActivatePathListFromDb = new ActivatePathList();
        mVehicleInfoItemList = null;
        mCallback.executeProgress(mCallerTask, "正在识别车辆");
        if (activatePathList == null || activatePathList.size() == 0) {
            callbackFilterResult(activatePathList);
        } else {
            for (ActivateFunctionPath path : activatePathList) {
                // Drops every mask "0" path whatever the scan code or OBD mode, and copies no
                // system code or scan type onto the working list.
                if (path != null && path.getMaskCode() != null && path.getMaskCode().equals("0")) {
                    continue;
                }
                mActivatePathListFromDb.add(path);
            }
            vincFilterPathFromGroup();
        }
    }

    /**
     * 首先处理第一组数据
     * 判断是否有第一个分组，有则对该组进行激活并判断附属条件；
     * 没有则直接返回结果；
     */
    private void vincFilterPathFromGroup() {
        // Same group step as filterPathFromGroup; regrouping after a failed compare goes through
        // filterPathFromGroup, which runs the same steps on the shared list.
        mThreadPool.execute(() -> {
            List<ActivateFunctionPath> activatePathList = mActivatePathListFromDb.findFirstAttachmentGroup();
            if (activatePathList == null || activatePathList.size() <= 0) {
                //返回结果
                callbackFilterResult(mActivatePathListFromDb);
            } else {
                //准备执行分组数据
                mAttachmentGroup = new ActivatePathList();
                mAttachmentGroup.addAll(activatePathList);
                mFilterHandler.sendEmptyMessage(4108);
            }
        });
    }

}

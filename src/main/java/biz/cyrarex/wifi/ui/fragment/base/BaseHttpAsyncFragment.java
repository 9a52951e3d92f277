/*
 * Base for fragments that run network tasks. HttpAsyncTask.executeProxy checks connectivity first.
 * On API 11 and later it runs the task on a thread pool this fragment creates on first use; on
 * older systems it uses plain execute. Without a network it shows a prompt and returns null.
 * Receivers passed to keep are unregistered in onDestroyView, onDestroy shuts the pool down, and
 * pause and resume are logged and reported to Baidu StatService.
 */
package biz.cyrarex.wifi.ui.fragment.base;

import android.content.BroadcastReceiver;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PromptManager;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseHttpAsyncFragment extends Fragment {
	    private BlockingQueue<Runnable> workQueue;  
	 	Executor threadPoolExecutor;
	 	/**
	 	 * API level that added executeOnExecutor; compared with SDK_INT to choose how a task
	 	 * starts.
	 	 */
	 	static int VERSION_CODES_HONEYCOMB = 11;
	    private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
	    public abstract class HttpAsyncTask<Params, Progress, Result> extends 
	    AsyncTask<Params, Progress, Result> {
	        public HttpAsyncTask() {
	        }
	        public final AsyncTask<Params, Progress, Result> executeProxy(
	                Params... params) {
	        	AsyncTask<Params, Progress, Result> executeProxy=null;
	            if (PhoneUtils.isNetworkOk(BaseHttpAsyncFragment.this.getActivity())) {
	            	if (android.os.Build.VERSION.SDK_INT >= VERSION_CODES_HONEYCOMB) {
		                     // The pool arguments count only on the first call; later calls reuse
		                     // the existing pool.
		                     BaseHttpAsyncFragment.this.initThreadPoolExtExecutor(20, 30, 10);
		                     executeProxy=super.executeOnExecutor(BaseHttpAsyncFragment.this.threadPoolExecutor, params);
	            	}else{
	                executeProxy= super.execute(params);
	            	}
	            }else {
	                PromptManager.showNoNetWork(BaseHttpAsyncFragment.this.getActivity());
	            }
	            return executeProxy;
	         }
	    }
	    
	    /**
	     * Creates the queue and the pool only while they are null. The queue holds at most
	     * maximumPoolSize tasks, so with 20, 30 and 10: 20 threads run, the next 30 tasks wait,
	     * then up to 10 more threads start, and any task beyond those 60 is rejected with
	     * RejectedExecutionException.
	     */
	    public void initThreadPoolExtExecutor(int pool_Size, int maximumPoolSize,int keepAliveTime){
	        if (this.workQueue==null) {
	        	this.workQueue= new LinkedBlockingQueue<Runnable>(maximumPoolSize);
			}
	    	if (threadPoolExecutor==null) {
	    	        this.threadPoolExecutor=new ThreadPoolExecutor(pool_Size, maximumPoolSize,
	    	                keepAliveTime, TimeUnit.SECONDS, this.workQueue); 
			}
	    }
	    
	    @Override
	    public void onPause() {
	        super.onPause();
	        LogUtils.d("BaseHttpAsyncFragment  Fragment onPause");
	        StatService.onPause(this);
	    }
	    @Override
	    public void onResume() {
	        super.onResume();
	        LogUtils.d("BaseHttpAsyncFragment  Fragment onResume");
	        StatService.onResume(this);
	    }
	    /** Notes a receiver registered for this fragment's view; it is unregistered when the view goes. */
	    protected <T extends BroadcastReceiver> T keep(T receiver) {
	        receivers.add(receiver);
	        return receiver;
	    }

	    @Override
	    public void onDestroyView() {
	        for (BroadcastReceiver receiver : receivers) {
	            getActivity().unregisterReceiver(receiver);
	        }
	        // Emptied so that a later view does not unregister the same receivers again.
	        receivers.clear();
	        super.onDestroyView();
	    }

	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        if (threadPoolExecutor instanceof ThreadPoolExecutor) {
	            ((ThreadPoolExecutor) threadPoolExecutor).shutdown();
	        }
	        // Nulled after shutdown so that a later executeProxy builds a new pool instead of
	        // submitting to a stopped one.
	        threadPoolExecutor = null;
	        workQueue = null;
	    }
	}

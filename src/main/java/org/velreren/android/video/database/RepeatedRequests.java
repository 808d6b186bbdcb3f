/*
 * Starts ten threads that each send the same request ten times, each thread through its own
 * DelegateController built on LogicVar.mAsyncProcess. Every request carries fixed parameters and
 * fresh AlbumIdListRecordOperator, AlbumRecordOperator and ObjectRecordOperator instances made
 * from the shared context. The threads begin only when start() is called, and nothing waits for
 * them to finish.
 */
package org.velreren.android.video.database;

import android.content.Context;

import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.video.LogicVar;

/**
 * 多个线程重复发起同一请求
 * */
public class RepeatedRequests
{
    Context context;
    
    public RepeatedRequests(Context context)
    {
        this.context = context;
    }
    
    public void start()
    {
        for(int i = 0; i<10; i++)
        {
            DelegateController controller = new DelegateController(context, LogicVar.mAsyncProcess);
            startWorker(i,controller);
        }
    }
    
    public void startWorker(int index, DelegateController controller)
    {
        Thread thread = new Thread(new RequestWorker(index, controller));
        thread.start();
    }
    
    /**
     * Request address shared by all workers and sent unchanged on every call.
     */
    String url = "http://api.example/php/xyz/iface/?key=YOUR_API_KEY&device_id=000000000000000&network=1&ua=GT-I9070&os=samsung-GT-I9070&version=2.2&category_id=0&f_ps=7&f=1&up_tm=";
    
    class RequestWorker implements Runnable
    {
        DelegateController controller;
        int index;
        
        public RequestWorker(int index, DelegateController controller)
        {
            this.index = index;
            this.controller = controller;
        }
        
        @Override
        public void run()
        {
            int count = 0;
            // Each worker sends exactly ten requests, so one start() call issues one hundred.
            while(count< 10)
            {
                controller.delegateRequest(url, 
                        new String[]{"0","5","1"}, null, 
                        (byte)0, new AlbumIdListRecordOperator(context), 
                        new AlbumRecordOperator(context), new ObjectRecordOperator(context));
                index++;
                count++;
            }
        }
    }
}

package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.Executable;
import com.lantelio.spi.Executor;

import java.util.Hashtable;
import java.util.Vector;

public class ExecutorImpl implements Executor {

    // threads available per dispatch context
    private boolean contextMode = PropertyReader.useContextThreads();
    private Hashtable contextThreads = new Hashtable();
    private Hashtable threadContexts = new Hashtable();
    private int contextThreadCount;

    // threads available for dedicated use
    private Vector dedicatedBusy = new Vector();
    private Vector dedicatedIdle = new Vector();

    // threads for general use
    private Vector pooledBusy = new Vector();
    private Vector pooledIdle = new Vector();

    private int maxThreads = PropertyReader.getMaxThreads();

    private long idleTimeout;

    private long threadNameCounter = 0;

    public ExecutorImpl()
    {
        Log.logInfo(decodeString("")
            + maxThreads);
    }

    /**
     * Removes the given thread from the executor's lists.
     */
    synchronized void removeThread(ExecutorThread ethread)
    {
        final int controlFlag = Dispatch.controlFlag;

        Log.logInfo(decodeString("")+ethread+decodeString(""));

        if (ethread.daemon) {
            if (contextMode) {
                Object context = threadContexts.remove(ethread);
                if (context == null) {
                    // thread is not bound to a context
                    return;
                }

                contextThreads.remove(context);
                Log.logInfo(decodeString("")+ethread+decodeString("")+context+decodeString(""));

                if (controlFlag == 0) {
                    return;
                }
            }

            dedicatedBusy.removeElement(ethread);
            dedicatedIdle.removeElement(ethread);

            if (controlFlag == 0) {
                return;
            }
        }

        pooledBusy.removeElement(ethread);
        pooledIdle.removeElement(ethread);
    }

    /**
     * Takes an idle thread out of the executor's lists, so that no caller gets it any more;
     * false when a caller has taken it already and is about to hand it a task.
     */
    synchronized boolean retire(ExecutorThread ethread)
    {
        if (pooledBusy.contains(ethread) || dedicatedBusy.contains(ethread)) {
            return false;
        }
        removeThread(ethread);
        return true;
    }

    void returnThread(ExecutorThread ethread)
    {
        Log.log(3, decodeString("")+ethread);

        boolean found = false;

        if (ethread.daemon) {
            synchronized(this) {
                found = dedicatedBusy.removeElement(ethread);
                if (found) {
                    dedicatedIdle.addElement(ethread);
                    // wake up anybody wanting a thread
                    notify();
                }
            }

            if (!found) {
                return;
            }

            Log.log(3,
                decodeString("")+ethread);
            if (Dispatch.controlFlag == 0) {
                return;
            }
        }

        synchronized (this) {
            found = pooledBusy.removeElement(ethread);
            if (found) {
                pooledIdle.addElement(ethread);
                Log.log(3, decodeString("")
                    + ethread);
            }
        }
    }

    private synchronized ExecutorThread acquireDedicatedThread()
    {
        final int controlFlag = Dispatch.controlFlag;
        Log.log(3, decodeString("")
            + dedicatedBusy.size() + decodeString(""));

        boolean mayTake;
        if (controlFlag != 0) {
            mayTake = false;
        }
        else {
            mayTake = true;
        }

        while (true) {
            int level;
            if (mayTake) {
                // wait for a dedicated thread to become available
                if (dedicatedBusy.size() == maxThreads) {
                    mayTake = false;
                    continue;
                }
                level = dedicatedIdle.size();
                if (controlFlag == 0) {
                    ExecutorThread emeThread;
                    if (level != 0) {
                        Log.log(3, decodeString("")
                            + dedicatedIdle.size() + decodeString(""));
                        emeThread = (ExecutorThread) dedicatedIdle.firstElement();
                        dedicatedIdle.removeElementAt(0);
                        Log.log(3, decodeString("")
                            + emeThread);
                    }
                    else {
                        // create a new thread
                        emeThread = new ExecutorThread(idleTimeout, this, true);
                        // mark thread as daemon
                        emeThread.setDaemon(true);
                        emeThread.setName(decodeString("")
                            + threadNameCounter++);
                        Log.log(3, decodeString("")
                            + emeThread);
                    }

                    // add to busy list
                    dedicatedBusy.addElement(emeThread);
                    return emeThread;
                }
            }
            else {
                level = 3;
            }

            // no threads available, wait
            Log.log(level,
                decodeString(""));

            try {
                wait();
            }
            catch (InterruptedException ex) {
                mayTake = true;
                continue;
            }
            mayTake = true;
        }
    }

    private synchronized ExecutorThread acquirePooledThread()
    {
        ExecutorThread emeThread;

        if (pooledIdle.size() != 0) {
            emeThread = (ExecutorThread) pooledIdle.firstElement();
            pooledIdle.removeElementAt(0);
            Log.log(3, decodeString("")
                + emeThread);
        }
        else {
            // create a new thread
            emeThread = new ExecutorThread(idleTimeout, this, false);
            // mark thread as daemon
            emeThread.setDaemon(true);
            emeThread.setName(decodeString(""));
            Log.log(3, decodeString("")
                + emeThread);
        }

        // add to busy list
        pooledBusy.addElement(emeThread);
        return emeThread;
    }

    /**
     * Post the work given to run on a single thread.
     * Basically just pushes the work onto a queue.
     */
    public boolean executeOnce(Executable work, Object context, CallerCredentials credentials)
    {
        // if not using contexts, always select a pooled thread
        if (context == null) {
            ExecutorThread emeThread = acquirePooledThread();

            // enqueue the task and start the thread
            emeThread.enqueue(work, credentials);
            if (!emeThread.isAlive()) {
                emeThread.start();
            }
            return true;
        }

        ExecutorThread emeThread = null;

        if (contextMode) {
            // get a single thread for a single context
            synchronized (this) {
                Log.log(3, decodeString("")
                    + context);

                // Check for an existing thread for the given context
                emeThread = (ExecutorThread) contextThreads.get(context);

                // If there is no existing thread, then create it and associate it with the context
                if (emeThread == null) {
                    // If there are too many threads, do not create it and return failure
                    if (maxThreads <= contextThreads.size()) {
                        Log.log(3, decodeString("")
                            + context + decodeString(""));
                        return false;
                    }

                    Log.log(3, decodeString("")
                        + context + decodeString(""));

                    // create a new thread
                    emeThread = new ExecutorThread(idleTimeout, this, true);
                    emeThread.setDaemon(true);
                    emeThread.setName(decodeString("")
                        + contextThreadCount++);
                    emeThread.start();

                    contextThreads.put(context, emeThread);
                    threadContexts.put(emeThread, context);
                }

                Log.logInfo(decodeString("")+emeThread+decodeString("")+context);
            }

            synchronized (emeThread) {
                // a thread that ended idle meanwhile is no longer the context's: take a new one
                if (contextThreads.get(context) != emeThread) {
                    return executeOnce(work, context, credentials);
                }
                emeThread.addTask(work, credentials);
            }
            return true;
        }

        emeThread = acquireDedicatedThread();

        if (emeThread != null) {
            // enqueue the task and start the thread
            emeThread.addTask(work, credentials);

            if (!emeThread.isAlive()) {
                emeThread.start();
            }
            return true;
        }
        return false;
    }

    public Object getCurrentThreadContext()
    {
        return threadContexts.get(Thread.currentThread());
    }

    public void setCurrentThreadContext(Object context)
    {
        threadContexts.put(Thread.currentThread(), context);
    }

    public void clearCurrentThreadContext()
    {
        threadContexts.remove(Thread.currentThread());
    }

    /**
     * Run the given work repeatedly at a given interval.
     */
    public void executeRepeatedly(Executable work, long interval)
    {
        ExecutorThread emeThread = new ExecutorThread(idleTimeout, this, false);
        emeThread.setDaemon(true);
        emeThread.setName(decodeString("")
            + work);
        emeThread.enqueueRepeating(work, interval, null);
        emeThread.start();
    }

    /**
     * Shut down the thread allocated to the given dispatch context
     */
    public void releaseThreadContext(Object context)
    {
        ExecutorThread emeThread = (ExecutorThread) contextThreads.get(context);
        if (emeThread != null) {
            emeThread.requestStop();
        }
    }

    public boolean isThreadingAvailable()
    {
        try {
            Thread th = new Thread(decodeString(""));
            th.setDaemon(true);
            th.start();
            return true;
        }
        catch (Throwable t) {
            return false;
        }
    }

    public void setIdleThreadTimeout(long timeout)
    {
        idleTimeout = timeout;
    }

    private static String decodeString(String crypt_)
    {
        char[] index_ = crypt_.toCharArray();
        int len_ = index_.length;
        for (int i_ = 0; i_ < len_; i_++) {
            int key;
            switch (i_ % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 50;
                    break;
            }
            index_[i_] = (char) (index_[i_] ^ key);
        }
        return new String(index_);
    }
}

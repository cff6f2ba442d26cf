/*
 * Pool worker thread that runs Executable tasks from its own queue, each with the
 * CallerCredentials queued beside it. takeTask blocks while the queue is empty: it hands the
 * thread back to ExecutorImpl, then waits idleTimeout at a time until work arrives, a stop is
 * requested or the executor agrees to retire it. run executes each task it gets, logs anything the
 * task throws and loops. Whatever ends run, the finally block removes the thread from the
 * executor.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.Executable;

import java.lang.reflect.Method;
import java.util.Vector;

class ExecutorThread
  extends Thread
{
    /**
     * When the property is off this is null, and passing a null group to the Thread constructor
     * leaves the choice of group to Thread.
     */
    private static ThreadGroup mainThreadGroup =
      PropertyReader.useMainThreadGroup() ? getMainThreadGroup() : null;

    /**
     * Kept in step with pendingCredentials: index i in each Vector belongs to the same task.
     */
    private Vector pendingTasks = new Vector();
    private Vector pendingCredentials = new Vector();
    private long idleTimeout;
    boolean daemon = false;
    private boolean stopRequested = false;
    /**
     * -1 means run once; enqueueRepeating sets the delay for this thread as a whole, not for one
     * task.
     */
    long repeatDelay = -1;
    ExecutorImpl executor;

    ExecutorThread(long idleTimeout, ExecutorImpl executor, boolean asDaemon)
    {
        super(mainThreadGroup, decode(""));
        this.idleTimeout = idleTimeout;
        this.executor = executor;
        this.daemon = asDaemon;
    }

    synchronized void requestStop()
    {
        stopRequested = true;
        notify();
    }

    synchronized void enqueue(Executable task, CallerCredentials credentials)
    {
        addTask(task, credentials);
    }

    synchronized void enqueueRepeating(Executable task, long delay,
      CallerCredentials credentials)
    {
        addTask(task, credentials);
        repeatDelay = delay;
    }

    synchronized void addTask(Executable task, CallerCredentials credentials)
    {
        pendingTasks.addElement(task);
        // A placeholder Object stands in for null credentials so both Vectors stay the same
        // length; takeTask turns it back into null with an instanceof test.
        pendingCredentials.addElement(credentials == null ? new Object() : credentials);
        notify();
    }

    private synchronized void takeTask(
      Executable[] taskBox,
      CallerCredentials[] credentialsBox)
      throws InterruptedException
    {
        if (pendingTasks.size() == 0 && !stopRequested)
        {
            // put this thread back in the pool and wait for work
            executor.returnThread(this);
            // Object.wait with a timeout of 0 waits until notified, with no time limit.
            wait(idleTimeout);
            // idle too long: leave the executor, unless a caller took this thread meanwhile and hands it a task next
            while (pendingTasks.size() == 0 && !stopRequested && !executor.retire(this))
                wait(idleTimeout);
        }

        // check if we're being asked to stop
        if (stopRequested)
            return;

        // Reached when retire succeeded while the queue was still empty; run then sees the null
        // task and exits.
        if (pendingTasks.size() == 0)
        {
            return;
        }

        // FIFO order: the oldest task and its credentials are taken together, and then both heads
        // are removed.
        taskBox[0] = (Executable) pendingTasks.firstElement();
        Object credentialsObj = pendingCredentials.firstElement();
        credentialsBox[0] =
          credentialsObj instanceof CallerCredentials
            ? (CallerCredentials) credentialsObj : null;

        pendingTasks.removeElementAt(0);
        pendingCredentials.removeElementAt(0);

        Log.log(3, decode("") + taskBox[0]
          + decode("") + this);
    }

    public void run()
    {
        boolean moreJobs;

        try
        {
            // Reflectively calls a static no-argument method looked up by name; if the class or
            // method is missing or the call fails, the error is ignored and the thread carries on.
            Class c = Class.forName(
              decode(""));
            Method m = c.getMethod(decode(""));
            m.invoke(null);
            Log.log(3, decode("")
              + this);
        }
        catch (Throwable t)
        {
        }

        try
        {
            // moreJobs true means a task has just finished, so the next pass only checks
            // stopRequested, clears the flag and loops back to takeTask.
            moreJobs = Dispatch.flowFlag == 0;
            while (true)
            {
                if (moreJobs)
                {
                    if (stopRequested)
                    {
                        return;
                    }
                    // try again to get another task
                    moreJobs = false;
                    continue;
                }

                Executable[] taskBox = new Executable[] { null };
                CallerCredentials[] cBox = new CallerCredentials[] { null };

                takeTask(taskBox, cBox);

                // A null task means takeTask returned because the executor retired this thread.
                if (stopRequested || (taskBox[0] == null))
                {
                    return;
                }

                try
                {
                    // run the task
                    AuthInfo.setCallerCredentials(cBox[0]);
                    taskBox[0].execute();
                }
                catch (Throwable t)
                {
                    // catches all errors
                    Log.logWarn(ErrorMessages.translate(
                      ErrorMessages.EXECUTOR_UNEXPECTED_ERROR,
                      t, taskBox[0]));
                    Log.printStackTrace(t);
                }
                finally
                {
                    // remove the credentials
                    AuthInfo.setCallerCredentials((CallerCredentials) null);
                }

                // check whether a stop was requested meanwhile
                if (stopRequested)
                    return;

                if (repeatDelay != -1)
                {
                    // repeating task: re-enqueue it and wait before the next run
                    addTask(taskBox[0], null);
                    // The re-queued task carries null credentials, so every repeat after the first
                    // runs without caller credentials. An interrupt during the sleep ends the
                    // thread through the InterruptedException catch.
                    Thread.sleep(repeatDelay);
                    // get the next task from the queue
                    moreJobs = true;
                    continue;
                }

                // get the next task from the queue
                moreJobs = true;
            }
        }
        catch (InterruptedException e)
        {
        }
        finally
        {
            // remove us from the thread pool
            executor.removeThread(this);
        }
    }

    public static ThreadGroup getMainThreadGroup()
    {
        // Returns the current group if its name matches; otherwise climbs through its parents and,
        // when Dispatch.flowFlag is zero, returns the first ancestor with that name, or the
        // top-level group when none matches.
        ThreadGroup threadGroup = Thread.currentThread().getThreadGroup();
        if (threadGroup.getName().equals(decode("")))
        {
            return threadGroup;
        }
        while (threadGroup.getParent() != null)
        {
            threadGroup = threadGroup.getParent();
            ThreadGroup mainGroup = threadGroup;
            while (mainGroup.getName().equals(decode("")))
            {
                mainGroup = threadGroup;
                if (Dispatch.flowFlag == 0)
                    return mainGroup;
            }
        }
        return threadGroup;
    }

    private static String decode(String s)
    {
        // XORs each char with one of five fixed values chosen by index mod 5, so applying it twice
        // gives the input back.
        char[] a = s.toCharArray();
        for (int i = 0, l = a.length; i < l; i++)
        {
            char c = a[i];
            int j = 0;
            switch (i % 5)
            {
                case 0:
                    j = 15;
                    break;
                case 1:
                    j = 115;
                    break;
                case 2:
                    j = 95;
                    break;
                case 3:
                    j = 49;
                    break;
                default:
                    j = 56;
            }
            c = (char) (c ^ j);
            a[i] = c;
        }
        return new String(a);
    }
}

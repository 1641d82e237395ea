/*
 * Keeps a list of local files to upload, running at most a set number at once in the order added.
 * Adding or finishing a task calls startNext, which moves WAITING tasks to PENDING under this
 * object's lock and offers them to a blocking queue. A single worker thread takes each PENDING
 * task, resolves its file and asks the subclass's createJob for a job; that job's callbacks finish
 * the task and start the next one. Every status change posts a message to a Handler that reports
 * the task to a weakly held listener. When the context is a BaseActivity, its destroy cancels all
 * jobs and stops the worker.
 */
package com.common.lib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class UploadQueue {
	/**
	 * Identity for equals and hashCode is the local path alone. The id, url, status and result
	 * take no part, so two tasks built from the same file are equal.
	 */
	public static class UploadTask implements Serializable {
		private static final long serialVersionUID = 1L;
		private TaskStatus status;
		private final String path;
		private String url;
		private File file;
		private int progress;
		/**
		 * Tag and job are transient, so a deserialized task has neither.
		 */
		private transient Object tag;
		private UploadResult result;

		private final int id;
		/**
		 * Shared counter guarded by the class lock in the constructor. Ids start at 1 and grow by
		 * one per task.
		 */
		private static int nextId;
		private transient Uploader job;

		private Uploader getJob() {
			return job;
		}

		private void setFile(File file) {
			this.file = file;
		}

		private void setUrl(String url) {
			this.url = url;
		}

		/**
		 * Status is read and set under the task's lock because the worker thread, the job
		 * callbacks and outside callers all touch it.
		 */
		private synchronized void setStatus(TaskStatus status) {
			this.status = status;
		}

		private void setJob(Uploader job) {
			this.job = job;
		}

		private void setResult(UploadResult result) {
			this.result = result;
		}

		public UploadTask(String path) {
			if (TextUtils.isEmpty(path)) {
				throw new IllegalArgumentException("path can not be empty!");
			}
			synchronized (UploadTask.class) {
				this.id = ++nextId;
			}
			if (path.startsWith(ContentResolver.SCHEME_FILE + "://")) {
				this.path = path.substring(ContentResolver.SCHEME_FILE.length()
						+ 3);
				this.status = TaskStatus.WAITING;
			} else if (!path.startsWith("/")) {
				this.path = null;
				this.url = path;
				this.status = TaskStatus.SUCCEEDED;
			} else {
				this.path = path;
				this.status = TaskStatus.WAITING;
			}
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null) {
				return false;
			}
			if (UploadTask.class != o.getClass()) {
				return false;
			}
			UploadTask other = (UploadTask) o;
			// Tasks with null paths, which covers every remote one, compare equal to each other.
			if (path == null) {
				if (other.path != null) {
					return false;
				}
			} else if (!path.equals(other.path)) {
				return false;
			}
			return true;
		}

		public File getFile() {
			return file;
		}

		public String getPath() {
			return path;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((path == null) ? 0 : path.hashCode());
			return result;
		}

		/**
		 * 地址，也可能是本地文件路径
		 * 
		 * @see #getPath()
		 * @see #getFile()
		 * @see #getUrl2()
		 */
		public String getUri() {
			return path != null ? (ContentResolver.SCHEME_FILE + "://" + path)
					: url;
		}

		/**
		 * 远程文件地址
		 * 
		 * @see #getUri()
		 * @see #getPath()
		 */
		public String getUrl2() {
			return url;
		}

		/** 百分比 */
		public int getProgress() {
			return progress;
		}

		/** 上传状态 */
		public synchronized TaskStatus getStatus2() {
			return status;
		}

		public Object getTag() {
			return tag;
		}

		public UploadResult getResult() {
			return result;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}

	}

	public interface UploadResult extends Serializable {

		/** 服务器地址 */
		String getUrl();

	}

	public enum TaskStatus {
		WAITING, PENDING, UPLOADING, SUCCEEDED, FAILED, CANCELLING, CANCELLED;
	}

	public interface TaskListener {
		void onTaskUpdated(UploadTask task);
	}

	/**
	 * Hand-off from startNext to the worker thread. Tasks are offered here only after being set to
	 * PENDING.
	 */
	protected LinkedBlockingQueue<UploadTask> queue;
	private WorkerThread worker;
	/**
	 * Slots taken by started tasks. It is raised in startNext, compared with concurrency there,
	 * and lowered in finishTask and cancel.
	 */
	protected int activeCount = 0;
	private int concurrency = 2;
	protected CallbackHandler handler;
	/**
	 * Every known task in insertion order, whatever its status. startNext scans it front to back.
	 */
	protected Vector<UploadTask> tasks;
	protected Context context;

	public UploadQueue(Context context, TaskListener listener) {
		this.tasks = new Vector<UploadTask>();
		this.queue = new LinkedBlockingQueue<UploadQueue.UploadTask>();
		this.context = context;
		if (context instanceof BaseActivity) {
			((BaseActivity) context).addActivityListener(new ActivityListener() {

				@Override
				public void onDestroy() {
					cancelAll();
				}

			});
		}
		// The Handler is created on the calling thread, so listener callbacks run on that thread's
		// looper.
		this.handler = new CallbackHandler(listener);
		worker = new WorkerThread();
		worker.start();
	}

	/**
	 * Returns null and starts nothing when the path is empty, already listed, or not an existing
	 * regular file.
	 */
	public UploadTask addFile(String path) {
		UploadTask task = createTaskFromPath(path);
		if (task != null) {
			startNext();
		}
		return task;
	}

	/** 追加任务 */
	public boolean addTask(UploadTask task) {
		boolean added = addTaskIfAbsent(task);
		if (added) {
			startNext();
		}
		return added;
	}

	/** 取消上传任务 */
	public void cancelAll() {
		// Only jobs not yet FINISHED are cancelled. This method leaves task statuses to whatever
		// the jobs report back.
		for (UploadTask task : tasks) {
			final Uploader job = task.getJob();
			if (job != null && job.getStatus() != AsyncTask.Status.FINISHED) {
				job.cancel(true);
			}
		}
		// Interrupting the worker breaks its blocking take and ends the thread, so queued tasks
		// are no longer picked up.
		worker.interrupt();
	}

	/** 创建上传任务，返回NULL则为上传失败 */
	protected abstract Uploader createJob(UploadTask task,
			Uploader.UploadCallback callback);

	protected File getTargetFile(UploadTask task) {
		return new File(task.getPath());
	}

	/** 返回 true 所有任务上传成功了 */
	public boolean allSucceeded() {
		// An empty list counts as all succeeded.
		for (UploadTask task : tasks) {
			if (task.getStatus2() != TaskStatus.SUCCEEDED) {
				return false;
			}
		}
		return true;
	}

	/** @return 服务器地址 */
	protected abstract UploadResult uploadFile(String path) throws Exception;

	/** 本地路径对应的任务，没有则返回NULL */
	public UploadTask findTask(String path) {
		for (UploadTask task : tasks) {
			if (path != null && path.equals(task.getPath())) {
				return task;
			}
		}
		return null;
	}

	/** 重新尝试失败的任务 */
	public void retry(UploadTask task) {
		// Only known tasks are retried. The task goes back to WAITING whatever its status, and
		// waits its turn in startNext.
		if (tasks.contains(task)) {
			updateStatus(task, TaskStatus.WAITING);
			startNext();
		}
	}

	/** 取消上传 */
	public synchronized boolean cancel(UploadTask task) {
		// Only tasks holding a slot release it here. WAITING or finished tasks are just removed
		// from the list.
		if (task.getStatus2() == TaskStatus.PENDING
				|| task.getStatus2() == TaskStatus.UPLOADING) {
			if (task.getJob() != null) {
				task.getJob().cancel(true);
				task.setJob(null);
			}
			updateStatus(task, TaskStatus.CANCELLED);
			activeCount--;
		}
		return tasks.remove(task);
	}

	/** 从本地路径得到上传任务 */
	private UploadTask createTaskFromPath(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		for (UploadTask uploadTask : tasks) {
			if (uploadTask.getPath().equals(path)) {
				return null;
			}
		}
		File file = new File(path);
		if (file.exists() && file.isFile()) {
			UploadTask task = new UploadTask(path);
			tasks.add(task);
			return task;
		}
		return null;
	}

	/** 如果不存在则添加 */
	private boolean addTaskIfAbsent(UploadTask task) {
		if (task == null) {
			return false;
		}
		// Duplicates are found through equals, which compares paths only.
		for (UploadTask uploadTask : tasks) {
			if (uploadTask.equals(task)) {
				return false;
			}
		}
		if (task.getPath() == null) {
			return false;
		}
		File file = new File(task.getPath());
		if (file.exists() && file.isFile()) {
			tasks.add(task);
			return true;
		}
		return false;
	}

	/** 同时上传的文件数，默认2个 */
	public void setConcurrency(int concurrency) {
		this.concurrency = concurrency;
	}

	/** 最多同时上传concurrency个文件，顺序是添加的顺序 */
	private synchronized void startNext() {
		// Example with concurrency 2 and three WAITING tasks: the first call starts task one and
		// recurses, the second starts task two, and the third returns here, leaving task three
		// WAITING.
		if (activeCount >= concurrency) {
			return;
		}
		UploadTask task = null;
		for (UploadTask uploadTask : tasks) {
			if (uploadTask.getStatus2() == TaskStatus.WAITING) {
				task = uploadTask;
				break;
			}
		}
		if (task != null) {
			activeCount++;
			// The status must be PENDING before the offer, because the worker drops anything else
			// it takes.
			updateStatus(task, TaskStatus.PENDING);
			queue.offer(task);
			startNext();
		}
	}

	/** 完成了某个任务 */
	private void finishTask(UploadTask task, TaskStatus status) {
		updateStatus(task, status);
		task.setJob(null);
		// Uses the same lock as startNext and cancel, which also read and change activeCount.
		synchronized (this) {
			activeCount--;
		}
	}

	private void updateStatus(UploadTask task, TaskStatus status) {
		task.setStatus(status);
		// One message per change, handled later on the handler's thread with the task as its
		// object.
		Message.obtain(handler, 0, task).sendToTarget();
	}

	private class WorkerThread extends Thread {

		@Override
		public void run() {
			while (!Thread.interrupted()) {
				final UploadTask task;
				try {
					task = queue.take();
				} catch (InterruptedException e1) {
					return;
				}
				// A task cancelled between offer and take is no longer PENDING and is dropped
				// here.
				if (task.getStatus2() == TaskStatus.PENDING) {

					// The file is resolved once and reused on retry while it still exists.
					// getTargetFile can be overridden to upload a different file than the path
					// names.
					if (task.getFile() == null || !task.getFile().exists()) {
						try {
							task.setFile(getTargetFile(task));
						} catch (Exception e1) {
							e1.printStackTrace();
							finishTask(task, TaskStatus.FAILED);
							startNext();
							continue;
						}
					}

					try {
						// If createJob returns null, the getStatus call below throws, and the
						// catch marks the task FAILED.
						Uploader job = createJob(task, new Uploader.UploadCallback() {

							@Override
							public void onStart() {

							}

							@Override
							public void onSuccess(String url) {
								UploadResult result = null;
								try {
									// The string reported by the job is passed to uploadFile. If
									// that throws, the success is turned into a failure with code
									// 200.
									result = uploadFile(url);
									if (result != null) {
										Logger.info("Upload", result.toString());
									}
								} catch (Exception e) {
									Logger.warn("Upload", url);
									e.printStackTrace();
									onFailure(200, url);
									return;
								}
								task.setResult(result);
								if (result != null) {
									// A null result leaves url unset, though the task still ends
									// SUCCEEDED.
									task.setUrl(result.getUrl());
								}
								finishTask(task, TaskStatus.SUCCEEDED);
								startNext();
							}

							@Override
							public void onFailure(int errCode, String message) {
								finishTask(task, TaskStatus.FAILED);
								startNext();
							}

							@Override
							public void onProgress(File file, int progress,
									int total) {

							}

							@Override
							public void onCancel() {
								finishTask(task, TaskStatus.CANCELLED);
								startNext();
							}

						});
						// Only a job that has not begun is executed, so createJob may return one
						// it already started.
						if (job.getStatus() == AsyncTask.Status.PENDING) {
							job.execute();
						}
						// The job is stored before UPLOADING is announced, so a cancel that sees
						// that status can reach the job.
						task.setJob(job);
						updateStatus(task, TaskStatus.UPLOADING);
					} catch (Exception e) {
						e.printStackTrace();
						finishTask(task, TaskStatus.FAILED);
						startNext();
					}

				}
			}

		}
	}

	private static class CallbackHandler extends Handler {

		/**
		 * Weak reference, so the queue does not keep a listener alive. Once it is collected,
		 * updates are dropped.
		 */
		private WeakReference<TaskListener> listenerRef;

		public CallbackHandler(TaskListener listener) {
			super();
			this.listenerRef = new WeakReference<UploadQueue.TaskListener>(
					listener);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TaskListener listener = listenerRef.get();
			if (listener != null) {
				listener.onTaskUpdated((UploadTask) msg.obj);
			}
		}

	}

}

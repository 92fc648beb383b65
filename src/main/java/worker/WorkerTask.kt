/*
 * Carries one Runnable for a worker pool's dispatch to run.
 */
package worker

class WorkerTask(@JvmField val runnable: Runnable)

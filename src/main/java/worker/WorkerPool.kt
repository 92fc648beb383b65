/*
 * The calls a worker thread needs: start it, dispatch tasks to it, release it.
 */
package worker

interface WorkerPool {

    fun start()

    fun dispatch(task: WorkerTask)

    fun releaseThread()
}

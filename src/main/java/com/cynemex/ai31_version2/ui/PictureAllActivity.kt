/*
 * init sets up an empty list, then a lifecycle coroutine walks external storage on the IO
 * dispatcher. It flattens the matches into one list in which each folder path is followed by its
 * files, and back on the main thread refreshes the adapter and shows the empty label when nothing
 * matched. The adapter uses isDirectory both to choose a row layout and to decide whether a row is
 * clickable. A tap on a file row goes to pick, which builds the result and finishes.
 */
package com.cynemex.ai31_version2.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cynemex.ai31_version2.databinding.VwActivityVideoPickBinding
import com.cynemex.ai31_version2.databinding.VwLayoutItemFolderListBinding
import com.cynemex.ai31_version2.databinding.VwLayoutItemVideoPickBinding
import com.cynemex.ai31_version2.util.pickvideo.beans.NormalFile
import com.hcbai.pptzizhuo.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Document picker: lists the documents under external storage; the tapped one is returned in
 * "ResultPickVideo" as a one-item list of NormalFile.
 */
class PictureAllActivity : BaseActivity<VwActivityVideoPickBinding>() {

    /**
     * Checked against the lowercased extension, so PDF and Pdf match too; a name without a dot has
     * an empty extension and never matches.
     */
    private val extensions = setOf("doc", "docx", "pdf", "txt", "ppt", "pptx", "md")
    /**
     * Holds no rows until the scan ends and is then replaced as a whole, never edited in place.
     */
    private var files: List<File> = emptyList()

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.vw_activity_video_pick

    override fun init() {
        getCustomTitle("选择文档")
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = FileAdapter()
        lifecycleScope.launch {
            // Only the walk runs on IO; the assignment to files and the view updates after it run
            // on lifecycleScope's main dispatcher.
            files = withContext(Dispatchers.IO) {
                val found = ArrayList<File>()
                collect(Environment.getExternalStorageDirectory(), found)
                // Each folder (a header row) followed by its documents.
                found.groupBy { it.parentFile!! }.toSortedMap(compareBy { it.path })
                    .flatMap { (dir, list) -> listOf(dir) + list.sortedBy { it.name.lowercase() } }
            }
            // The whole list was swapped at once, so a full refresh is used.
            viewBinding.recyclerView.adapter?.notifyDataSetChanged()
            viewBinding.tvEmpty.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Depth-first walk that appends matches to out; listFiles gives null for a folder that cannot
     * be read, and that branch is simply skipped.
     */
    private fun collect(dir: File, out: MutableList<File>) {
        val children = dir.listFiles() ?: return
        for (child in children) {
            if (child.isDirectory) {
                collect(child, out)
            } else if (child.extension.lowercase() in extensions) {
                out.add(child)
            }
        }
    }

    private fun pick(file: File) {
        // Only path, name and size are filled; size is the byte length at the moment of the tap.
        val normalFile = NormalFile().apply { path = file.absolutePath; name = file.name; size = file.length() }
        // The result is an ArrayList even for one file, so the caller must read it with
        // getParcelableArrayListExtra.
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("ResultPickVideo", arrayListOf(normalFile)))
        finish()
    }

    private inner class FileAdapter : RecyclerView.Adapter<FileAdapter.Holder>() {

        inner class Holder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * 1 marks a folder header row and 0 a document row; onCreateViewHolder branches on the
         * same two values.
         */
        override fun getItemViewType(position: Int): Int = if (files[position].isDirectory) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val inflater = LayoutInflater.from(parent.context)
            if (viewType == 1) {
                // The root view is inflated here and assigned to the binding by hand; Holder keeps
                // it only as a ViewBinding, so rows find their text views with findViewById.
                val binding = VwLayoutItemFolderListBinding()
                binding.rootView = inflater.inflate(R.layout.vw_layout_item_folder_list, parent, false) as RelativeLayout
                return Holder(binding)
            }
            val binding = VwLayoutItemVideoPickBinding()
            binding.rootView = inflater.inflate(R.layout.vw_layout_item_video_pick, parent, false) as RelativeLayout
            return Holder(binding)
        }

        override fun getItemCount(): Int = files.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val file = files[position]
            if (file.isDirectory) {
                // A header shows the folder's full path and gets no click listener, so tapping it
                // does nothing.
                holder.binding.root.findViewById<TextView>(R.id.tvFolderName).text = file.path
                return
            }
            holder.binding.root.findViewById<TextView>(R.id.tvFileName).text = file.name
            holder.binding.root.findViewById<TextView>(R.id.tvFilePath).text = file.parent
            // A fresh listener is set on every bind, so a recycled row always picks the file now
            // at its position.
            holder.binding.root.setOnClickListener { pick(file) }
        }
    }
}

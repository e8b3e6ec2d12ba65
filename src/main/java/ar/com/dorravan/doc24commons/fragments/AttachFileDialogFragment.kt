/*
 * Shows a bottom sheet that lists the files attached to the current consultation. It lets the user
 * pick a JPEG, PNG or PDF, enter a required description and upload the file, and it confirms
 * before deleting a listed file. The user comes from the arguments written by newInstance and,
 * together with the consultation id, keys a FileListViewModel shared at activity scope. Results,
 * loading flags, additions, deletions and errors come back through LiveData observers that update
 * the list and the controls. Picking a document only stores it; the upload starts from the apply
 * button.
 */
package ar.com.dorravan.doc24commons.fragments

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import ar.com.dorravan.doc24commons.R
import ar.com.dorravan.doc24commons.activities.WaitingRoomActivity
import ar.com.dorravan.doc24commons.adapters.FileAdapter
import ar.com.dorravan.doc24commons.databinding.FragmentAttachFileBinding
import ar.com.dorravan.doc24commons.elements.DeleteFileDialog
import ar.com.dorravan.doc24commons.exceptions.StateException
import ar.com.dorravan.doc24commons.interfaces.OnPositiveDeleteFileClickListener
import ar.com.dorravan.doc24commons.model.File
import ar.com.dorravan.doc24commons.model.User
import ar.com.dorravan.doc24commons.utils.Event
import ar.com.dorravan.doc24commons.utils.FileListFactory
import ar.com.dorravan.doc24commons.utils.FileManager
import ar.com.dorravan.doc24commons.utils.FileViewHeightManager
import ar.com.dorravan.doc24commons.utils.StorageUtils
import ar.com.dorravan.doc24commons.utils.Utils
import ar.com.dorravan.doc24commons.utils.ViewFileUtils
import ar.com.dorravan.doc24commons.viewmodel.FileListViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AttachFileDialogFragment : BottomSheetDialogFragment(),
    OnPositiveDeleteFileClickListener {

    /**
     * Copy of the latest list emitted by the view model, replaced on every emission.
     */
    private var fileList: ArrayList<File> = arrayListOf()
    private lateinit var fileAdapter : FileAdapter
    /**
     * Makes sure the adapter is built only on the first file-list emission; later emissions only
     * replace fileList.
     */
    private var fileLoaded = false
    /**
     * The picked file, its MIME type and its source Uri, in that order. It stays null until a pick
     * yields a file, so until then the apply button does nothing.
     */
    private var fileToUpload: Triple<java.io.File, String, Uri>? = null
    /**
     * Starts at -1 and is set by onDeleteFile before the confirmation dialog opens.
     * onPositiveButtonClicked reads it back.
     */
    private var positionToDelete = -1
    private val tag = "AttachFileDialogFragment"
    private lateinit var behavior : BottomSheetBehavior<View>
    private lateinit var binding : FragmentAttachFileBinding
    private lateinit var viewModel: FileListViewModel
    private lateinit var user: User

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAttachFileBinding.inflate(layoutInflater)
        // Reads the key that newInstance writes. A null result throws at the non-null cast.
        user = Utils.getParcelable(arguments, "user", User::class.java) as User
        val viewModelFactory = FileListFactory(user.id_usuario, user.ps_token, WaitingRoomActivity.CONSULTATION.id)
        // Uses requireActivity() as the ViewModelStoreOwner, so the view model instance outlives
        // this sheet and is shared with anything else in the activity that asks with the same
        // class.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(
            FileListViewModel::class.java)
        observeViewModel()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loaded list arrives later through getFilesObserver, not as a return value.
        getFileList()
        configureOnClickListener()
        configureTextChangedListener()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())

        // Clears the background of the Material bottom-sheet container when the dialog shows, so
        // only the fragment layout's own background is drawn.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.background = null
        }

        return dialog
    }

    override fun onStart() {
        super.onStart()

        // The behavior is assigned only here and only if the container view is found. The file,
        // delete and height code all rely on it being set.
        val dialog = dialog as? BottomSheetDialog
        val bottomSheet =
            dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.let {
            behavior = BottomSheetBehavior.from(it)
            FileViewHeightManager.getDynamicBaseHeight(requireView(), behavior)
        }
    }

    /**
     * Called by DeleteFileDialog after the user confirms. The row position comes from
     * positionToDelete, not from the file.
     */
    override fun onPositiveButtonClicked(file: File) {
        ViewFileUtils.resolveFileDeletion(file, binding.fileView.filesRecyclerView, binding.fileView.loadText,
            viewModel, fileAdapter, user, WaitingRoomActivity.CONSULTATION.id, positionToDelete, requireContext())
    }

    private fun observeViewModel() {
        viewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)
        viewModel.isAttaching().observe(viewLifecycleOwner, isAttachingObserver)
        viewModel.files.observe(viewLifecycleOwner, getFilesObserver)
        viewModel.getLoadException().observe(viewLifecycleOwner, loadExceptionObserver)
        viewModel.attachFileException().observe(viewLifecycleOwner, attachFileExceptionObserver)
        viewModel.fileAdded().observe(viewLifecycleOwner, fileAddedObserver)
        viewModel.fileDeleted().observe(viewLifecycleOwner, fileDeletedObserver)
        viewModel.deleteFileException().observe(viewLifecycleOwner, deleteFileErrorObserver)
    }

    private fun getFileList() {
        viewModel.loadFiles()
    }

    private fun configureOnClickListener() {
        binding.apply {
            attachFileButton.setOnClickTrailingListener {
                openDocumentLauncher.launch(arrayOf("image/jpeg", "image/png", "application/pdf"))
            }

            closeButton.setOnClickListener { dismiss() }

            bttApply.setOnClickListener {
                // The description is read at click time, not when the file was picked.
                fileToUpload?.let { upload ->
                    attachFile(upload.first, upload.second, upload.third, binding.etDescription.getText().toString())
                }
            }
        }
    }

    private fun onDeleteFile(fileSelect: File, position: Int) {
        positionToDelete = position

        showConfirmDeleteFileDialog(fileSelect)
    }

    private fun showConfirmDeleteFileDialog(fileSelect: File) {
        DeleteFileDialog.showAlertDialog(requireActivity(),this, fileSelect)
    }

    /**
     * Declared as a property initializer so the launcher is registered while the fragment is being
     * constructed, which the Activity Result API requires to happen before the fragment starts.
     */
    private val openDocumentLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri: Uri? ->
        uri ?: return@registerForActivityResult

        Utils.getMemorySize(requireContext())
        val file = FileManager.getFile(uri, requireContext())
        // Falls back to the PDF type when the type cannot be resolved from the Uri.
        val mimeType = StorageUtils.getMimeType(uri, requireContext()) ?: "application/pdf"

        // A null file shows the size message and leaves any earlier fileToUpload untouched.
        if (file == null) {
            Utils.Toast(requireContext(), R.string.msg_file_size, Toast.LENGTH_LONG)
        } else {
            fileToUpload = Triple(file, mimeType, uri)
        }
    }

    /**
     * Builds the recycler view and adapter on the first emission, passing onDeleteFile as the
     * per-row delete callback.
     */
    private val getFilesObserver = Observer<List<File>> { files ->
        fileList = ArrayList(files)

        if (!fileLoaded) {
            fileAdapter = ViewFileUtils.configureRecycleView(fileList, binding.fileView.loadText, binding.fileView.filesRecyclerView,
                requireContext(), behavior, ::onDeleteFile)
            fileLoaded = true
        }
    }

    /**
     * On a failed upload, restores the loaded label and re-enables the attach button before
     * delegating to attachError.
     */
    private val attachFileExceptionObserver = Observer<Event<Exception>> { content ->
        content.getContentIfNotHandled()?.let { exception ->
            binding.fileView.loadText.setText(R.string.loaded)
            binding.attachFileButton.isClickable = true
            attachError(exception)
        }
    }

    /**
     * A StateException shows its own message; any other failure shows the generic load error.
     */
    private val loadExceptionObserver = Observer<Event<Exception>> { content ->
        content.getContentIfNotHandled()?.let { exception ->
            if (exception is StateException) {
                Utils.Toast(requireContext(), exception.message)
            } else {
                Utils.Toast(requireContext(), R.string.error_get_files)
            }
        }
    }

    private val loadingObserver = Observer<Boolean> { isLoading ->
        binding.fileView.loading.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Only a true value updates the list. A false deletion result is ignored here; failures arrive
     * through deleteFileErrorObserver instead.
     */
    private val fileDeletedObserver = Observer<Event<Boolean>> { event ->
        event.getContentIfNotHandled()?.let { deleted ->
            if (deleted) {
                ViewFileUtils.deleteFileSuccess(fileAdapter, binding.fileView.filesRecyclerView, requireContext(),
                    binding.fileView.loadText, behavior)
            }
        }
    }

    /**
     * The block runs only when getContentIfNotHandled returns a non-null file.
     */
    private val fileAddedObserver = Observer<Event<File>> { content ->
        content.getContentIfNotHandled()?.let { file ->
            if (content != null) {
                attachSuccess(file)
            }
        }
    }

    private val deleteFileErrorObserver = Observer<Event<Exception>> { content ->
        content.getContentIfNotHandled()?.let { exception ->
            deleteFileError(exception)
        }
    }

    /**
     * One flag drives four things: the status label, the attach button's clickability, and the
     * apply button's spinner and caption.
     */
    private val isAttachingObserver = Observer<Boolean> { isAttaching ->
        binding.fileView.loadText.setText(if (isAttaching) R.string.loading else R.string.loaded)
        binding.attachFileButton.isClickable = !isAttaching
        binding.bttApply.apply {
            setLoading(isAttaching)
            setText(if (isAttaching) R.string.word_attaching else R.string.word_attach)
        }
    }

    private fun deleteFileError(exception: Exception){
        activity?.let { ViewFileUtils.deleteFileError(exception, it) }
        // Logged only when the exception carries a message.
        exception.message?.let { Log.e(tag, String.format("DeleteFileError: %s", it), exception) }
    }

    /**
     * Adds an item to the list before the upload starts. The item is built from the description
     * and size and is placed in the adapter, which also resizes the recycler view and the sheet's
     * peek height. Only after that does the request go to the view model. On success,
     * attachSuccess updates that item through generateFileLoadedSuccess. On failure, attachError
     * hands the adapter to attachFileError.
     */
    private fun attachFile(file: java.io.File, mimeType: String, uri: Uri, description: String){
        ViewFileUtils.updateFileRecyclerAndLoadText(true, binding.fileView.filesRecyclerView, binding.fileView.loadText)

        val size = FileManager.getFileSize(file)
        // An empty name is sent when the content resolver cannot supply one.
        val fileName = FileManager.getFileName(uri, requireContext().contentResolver) ?: ""

        fileAdapter.addItem(File(description, size))

        val itemCount = fileAdapter.itemCount
        FileViewHeightManager.adjustRecyclerViewHeightBasedOnItems(itemCount, binding.fileView.filesRecyclerView, resources)
        FileViewHeightManager.updatePeekHeight(fileAdapter, behavior, resources)

        viewModel.attachFile(user, WaitingRoomActivity.CONSULTATION, binding.etDescription.getText(), file, size, fileName, mimeType)
    }

    /**
     * After a successful upload, resets the description field's text, background and error so the
     * next file starts from a blank form.
     */
    private fun attachSuccess(file: File) {
        ViewFileUtils.generateFileLoadedSuccess(file, fileAdapter)
        ViewFileUtils.updateFileLoaded(binding.fileView.filesRecyclerView, fileAdapter, requireContext())
        binding.bttApply.setLoadingGone()
        binding.etDescription.apply {
            setText("")
            setBackground(R.color.not_that_light_gray)
            setError(null)
        }
    }

    private fun attachError(exception: Exception){
        activity?.let {
            ViewFileUtils.attachFileError(exception, fileAdapter, it, binding.fileView.filesRecyclerView)
        }
    }

    /**
     * The apply button becomes active only when both the attach button and the description field
     * report valid. The same combined result is returned.
     */
    private fun validate(): Boolean {
        val isFileValid = binding.attachFileButton.isValid()
        binding.bttApply.setActive(isFileValid && binding.etDescription.isValid())
        return isFileValid && binding.etDescription.isValid()
    }

    // Error message for a blank description, null when it is filled in
    private fun validateDescription(): String?{
        val description = binding.etDescription.getText()
        return if(description.isNullOrBlank()) "Este campo es obligatorio" else null
    }
    /**
     * Only afterTextChanged does work. On every edit it re-runs validate() and lets the field
     * recolor itself.
     */
    private val onDescriptionChanged: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                validate()
                binding.etDescription.validateSetColor()
            }
        }


    private fun configureTextChangedListener() {
        binding.etDescription.addTextChangedLister(onDescriptionChanged)
        // Gives the field a validator that yields the error text for a blank description and null
        // otherwise.
        binding.etDescription.validation = { validateDescription() }
        binding.etDescription.setIgnoreTextFocus(true)
    }

    companion object {
        /**
         * Puts the user under the "user" key that onCreateView reads back.
         */
        fun newInstance(user: User): AttachFileDialogFragment {
            val args = Bundle().apply {
                putParcelable("user", user)
            }
            val fragment = AttachFileDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Shows a form for choosing one file and a description and uploading them to a consultation, above
 * a list of that consultation's files. init builds a FileListViewModel scoped to the host
 * activity, subscribes to its LiveData and asks it to load files. The host activity's pickers
 * return a chosen file through setFile, and the apply button passes it to the view model's
 * attachFile. Results arrive as Event values and drive the list, the button state and the success
 * callback. The host must be a FragmentActivity, and the source dialog also casts it to
 * VideoCallActivity.
 */
package ar.com.dorravan.doc24commons.views

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import ar.com.dorravan.doc24commons.R
import ar.com.dorravan.doc24commons.activities.VideoCallActivity
import ar.com.dorravan.doc24commons.adapters.FileAdapter
import ar.com.dorravan.doc24commons.databinding.DialogAttachSourceBinding
import ar.com.dorravan.doc24commons.databinding.ViewAttachFileBinding
import ar.com.dorravan.doc24commons.elements.DeleteFileDialog
import ar.com.dorravan.doc24commons.elements.PSBindableView
import ar.com.dorravan.doc24commons.exceptions.StateException
import ar.com.dorravan.doc24commons.interfaces.OnPositiveDeleteFileClickListener
import ar.com.dorravan.doc24commons.model.Consultation
import ar.com.dorravan.doc24commons.model.File as FileModel
import ar.com.dorravan.doc24commons.model.User
import ar.com.dorravan.doc24commons.utils.Event
import ar.com.dorravan.doc24commons.utils.FileListFactory
import ar.com.dorravan.doc24commons.utils.FileManager
import ar.com.dorravan.doc24commons.utils.FileViewHeightManager
import ar.com.dorravan.doc24commons.utils.Utils
import ar.com.dorravan.doc24commons.utils.ViewFileUtils
import ar.com.dorravan.doc24commons.viewmodel.FileListViewModel
import java.io.File

/**
 * Implements OnPositiveDeleteFileClickListener so that DeleteFileDialog can report a confirmed
 * deletion back through onPositiveButtonClicked.
 */
class AttachFileView(context: Activity, val user: User, val consultation: Consultation): PSBindableView(context, R.layout.view_attach_file),
    OnPositiveDeleteFileClickListener{

    /**
     * Inflated without a parent; init makes its root the view's content.
     */
    private val binding = ViewAttachFileBinding.inflate(context.layoutInflater)
    private var successCallback: () -> Unit = {}
    private var confirmCancelCallback: () -> Unit = {}
    private var negateCancelCallback:() -> Unit = {}
    private var file: File? = null
    /**
     * A null value means a file is valid, and any text is the error that etAttachFile's validation
     * lambda returns. It starts as the required-field message so the form is invalid until setFile
     * succeeds.
     */
    private var validFile: String? = "Este campo es obligatorio"
    private lateinit var viewModel: FileListViewModel
    private var dialog: Dialog? = null
    private lateinit var fileAdapter: FileAdapter
    private var fileList: ArrayList<FileModel> = arrayListOf()
    /**
     * Ensures that fileAdapter is created only from the first files emission.
     */
    private var fileLoaded = false
    /**
     * Stays at -1 until a row's delete is tapped; onDeleteFile stores the row and
     * onPositiveButtonClicked reads it.
     */
    private var positionToDelete = -1
    private var uri: Uri? = null
    private var mimeType = "application/pdf"




     /**
      * The view model must exist before observeViewModel and getFileList run, and the observers
      * are registered before loadFiles so that its first emissions reach this view.
      */
     override fun init() {
         view = binding.root
         val factory = FileListFactory(user.id_usuario.toInt(), user.ps_token,consultation.id)
         // Because the owner is the activity, views of the same activity share one
         // FileListViewModel, and the factory is used only when that instance is first created.
         viewModel = ViewModelProvider(context as FragmentActivity, factory)[FileListViewModel::class.java]
         observeViewModel()
         binding.etAttachFile.setOnClickTrailingListener(true){ displayAttachOptions()}
         // The lambda reads validFile on each check, so later setFile calls change the result
         // without rewiring.
         binding.etAttachFile.validation = { validFile }
         binding.etAttachFile.addTextChangedLister(onAttachChanged)
         binding.etDescription.addTextChangedLister(onDescriptionChanged)
         binding.etDescription.validation = { validateDescription() }
         binding.etDescription.setIgnoreTextFocus(true)
         binding.bttApply.setOnClickListener{ sendAttachment() }
         // Negating only returns to the form, so the chosen file and description are kept.
         binding.bttNegate.setOnClickListener {
             negateCancelCallback()
             displayCancellationLayout(false)
         }
         binding.bttConfirm.setOnClickListener { confirmCancelCallback() }
         getFileList()
    }

    /**
     * Resets the form fields and the apply button, but leaves uri, mimeType and the file list
     * untouched.
     */
    override fun clear() {
        file = null
        validFile = "Este campo es obligatorio"
        binding.etAttachFile.displayTrailingIcon()
        binding.etAttachFile.dash = true
        binding.etAttachFile.setText("")
        binding.etDescription.setText("")
        binding.etDescription.setBackground(R.color.not_that_light_gray)
        binding.etDescription.setError(null)
        binding.bttApply.setText(R.string.word_attach)
        binding.bttApply.setLoading(false)
    }

    /**
     * Both text watchers call this, so every edit turns the apply button on or off and also
     * returns the combined result.
     */
    override fun validate(): Boolean {
        binding.bttApply.setActive(binding.etAttachFile.isValid() && binding.etDescription.isValid())
        return binding.etAttachFile.isValid() && binding.etDescription.isValid()
    }

    override fun onPositiveButtonClicked(file: FileModel) {
        // Passes the position that onDeleteFile stored when the dialog was opened.
        ViewFileUtils.resolveFileDeletion(file, binding.fileView.filesRecyclerView, binding.fileView.loadText, viewModel,fileAdapter,user,consultation.id,positionToDelete,context)
    }

    /**
     * A null selection stores a size-limit error in validFile, but the name is still shown in the
     * field.
     */
    fun setFile(selection: File?, name: String, mimeType: String, uri: Uri?){
        file = selection
        this.mimeType = mimeType
        // A null uri (a camera picture) gives the upload a name of its own at send time.
        this@AttachFileView.uri = uri
        isFileValid(selection != null)
        setAttachmentField(name)
    }

    fun setOnSuccessListener(callback: ()-> Unit){ successCallback = {callback()} }
    /**
     * Because the wrapper calls removeObservers after the callback, this view stops reacting to
     * view model updates once cancelling is confirmed.
     */
    fun setConfirmCancelCallback(callback: () -> Unit){ confirmCancelCallback = {
        callback()
        removeObservers()
    } }
    fun setNegateCancelCallback(callback: () -> Unit){ negateCancelCallback = {callback()} }

    /**
     * A null or blank attach field counts as empty, so in that case the form is cleared and
     * cancelling is confirmed at once without asking.
     */
    fun cancel(){
        if(binding.etAttachFile.getText()?.isBlank() == false)  displayCancellationLayout(true)
        else{
            clear()
            displayCancellationLayout(false)
            confirmCancelCallback()
        }
    }

    /**
     * LiveData.removeObservers(owner) removes every observer bound to the activity on these
     * streams, not only the ones this view registered.
     */
    fun removeObservers(){
        viewModel.isLoading().removeObservers(context as FragmentActivity)
        viewModel.isAttaching().removeObservers(context as FragmentActivity)
        viewModel.files.removeObservers(context as FragmentActivity)
        viewModel.getLoadException().removeObservers(context as FragmentActivity)
        viewModel.attachFileException().removeObservers(context as FragmentActivity)
        viewModel.fileAdded().removeObservers(context as FragmentActivity)
        viewModel.deleteFileException().removeObservers(context as FragmentActivity)
        viewModel.fileDeleted().removeObservers(context as FragmentActivity)
    }

    /**
     * Any previous dialog is dismissed first, so only one is open at a time. The dialog is not
     * cancelable, so only its buttons close it. Each source button hands the choice to
     * VideoCallActivity, and the picked file does not return through this method.
     */
    private fun displayAttachOptions(){
        val dialogBinding = DialogAttachSourceBinding.inflate(context.layoutInflater, binding.root, false)
        dialog?.dismiss()
        dialog = Dialog(context)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(false)
        dialog?.setContentView(dialogBinding.root)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialogBinding.bttGallery.setOnClickListener {
            dialog?.dismiss()
            (context as VideoCallActivity).selectFromGallery()
        }
        dialogBinding.bttCamera.setOnClickListener {
            dialog?.dismiss()
            (context as VideoCallActivity).selectCameraPic()
        }
        dialogBinding.bttDocument.setOnClickListener {
            dialog?.dismiss()
            (context as VideoCallActivity).selectDocuments()
        }
        dialogBinding.bttCancel.setOnClickListener {
            dialog?.dismiss()
        }
        dialog?.show()
    }

    /**
     * setText triggers onAttachChanged, which runs validate and recolours the field.
     */
    private fun setAttachmentField(name: String){
        binding.etAttachFile.dash = false
        binding.etAttachFile.setText(name)
        binding.etAttachFile.hideTrailing()
    }

    /**
     * For example, if valid is false and Utils.getMemorySize is below the threshold, the message
     * is attach_size_error formatted with 2; otherwise it is formatted with 10.
     */
    private fun isFileValid(valid: Boolean){
        validFile = if(valid)null
        else{
            // Devices with less memory report a lower size limit
            if (Utils.getMemorySize(context) < 1014091776){
                String.format(context.getString(R.string.attach_size_error),2)
            }
            else{
                String.format(context.getString(R.string.attach_size_error),10)
            }

        }
    }

    /**
     * A description that is empty or only whitespace gets the required-field message.
     */
    private fun validateDescription(): String?{
        return if(binding.etDescription.getText()?.isNotBlank() == true) null
        else "Este campo es obligatorio"
    }
    /**
     * The first emission builds the adapter over fileList with onDeleteFile as the delete handler.
     * Later emissions replace the fileList field and leave the adapter as it is.
     */
    private val getFilesObserver = Observer<List<FileModel>> { list ->
        fileList = ArrayList(list)
        if (!fileLoaded) {
            fileAdapter = ViewFileUtils.configureRecycleView(fileList, binding.fileView.loadText, binding.fileView.filesRecyclerView, context,null,::onDeleteFile)
            fileLoaded = true
        }
    }

    /**
     * A local row showing the description and size is added before the upload starts. fileAdapter
     * therefore has to be created already, which happens only after the first files emission.
     */
    private fun sendAttachment(){
        ViewFileUtils.updateFileRecyclerAndLoadText(true, binding.fileView.filesRecyclerView, binding.fileView.loadText)
        Utils.hideKeyboard(binding.etDescription.context, binding.etDescription.windowToken)
        val size = FileManager.getFileSize(file)
        // Math.random() returns a double in [0, 1), and that value is used only in the fallback
        // name.
        val fileKey = Math.random()
        // The name comes from the chosen file's uri. Without one it falls back to a random name
        // such as "attach_0.4821.jpg", and mimeType is sent separately.
        var fileName = uri?.let { FileManager.getFileName(it, context.contentResolver) }
        if(fileName == null) fileName = "attach_${fileKey}.jpg"
        fileAdapter.addItem(FileModel(binding.etDescription.getText().toString(), size))
        FileViewHeightManager.adjustRecyclerViewHeightBasedOnItems(
            fileAdapter.itemCount,
            binding.fileView.filesRecyclerView,
            context.resources
        )
        FileViewHeightManager.updatePeekHeight(fileAdapter,null,context.resources)
        // fileName, size and mimeType are passed alongside the file, so the view model does not
        // need to read them from the uri.
        viewModel.attachFile(user,consultation,binding.etDescription.getText(),file,size,fileName,mimeType)
    }

    /**
     * Activity.runOnUiThread runs the block at once when called on the main thread and posts it
     * otherwise. clear resets the form before successCallback runs.
     */
    private fun attachSuccess(file: FileModel){
        context.runOnUiThread {
            ViewFileUtils.generateFileLoadedSuccess(file,fileAdapter)
            ViewFileUtils.updateFileLoaded(binding.fileView.filesRecyclerView,fileAdapter, context)
            clear()
            this@AttachFileView.file = null
            successCallback()
        }
    }

    /**
     * Exactly one of the form and the cancellation confirmation is visible at any time.
     */
    private fun displayCancellationLayout(visible: Boolean){
        binding.formLayout.visibility = if(visible) View.GONE else View.VISIBLE
        binding.cancelationLayout.visibility = if(visible) View.VISIBLE else View.GONE
    }

    private val onDescriptionChanged = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            validate()
            binding.etDescription.validateSetColor()
        }
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    }

    private val onAttachChanged = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            validate()
            binding.etAttachFile.validateSetColor()
        }
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * Passed as a function reference to configureRecycleView, so the adapter calls it when a row's
     * delete is tapped.
     */
    internal fun onDeleteFile(file: FileModel, position: Int){
        positionToDelete = position
        DeleteFileDialog.showAlertDialog(context, this@AttachFileView, file)
    }


    private fun getFileList() {
        viewModel.loadFiles()
    }

    private val isLoadingObserver = Observer<Boolean> { isLoading ->
            binding.fileView.loading.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * While an upload runs, the attach field cannot be clicked and the apply button shows its
     * loading state and the "attaching" text.
     */
    private val isAttachingObserver = Observer<Boolean> { isAttaching ->
        binding.fileView.loadText.text = if (isAttaching) context.getString(R.string.loading) else context.getString(R.string.loaded)
        binding.etAttachFile.setClickable(!isAttaching)
        binding.bttApply.setLoading(isAttaching)
        binding.bttApply.setText(if (isAttaching) R.string.word_attaching else R.string.word_attach)
    }

    /**
     * Each Event observer acts only when contentIfNotHandled returns a value.
     */
    private val loadExceptionObserver = Observer<Event<Exception>> {
        it.contentIfNotHandled?.let {
            // A StateException shows its own message, and any other exception shows the generic
            // error_get_files text.
            if (it is StateException) {
                Utils.Toast(context, it.message)
            } else
                Utils.Toast(context, R.string.error_get_files)
        }
    }

    private val attachExceptionObserver = Observer<Event<Exception>> {
        it.contentIfNotHandled?.let {
            attachFileError(it)
        }
    }

    private val deleteExceptionObserver = Observer<Event<Exception>> {
        it.contentIfNotHandled?.let {
            ViewFileUtils.deleteFileError(it,context as FragmentActivity)
        }
    }

    private val attachSuccessObserver = Observer<Event<FileModel>> {
        it.contentIfNotHandled?.let {
            attachSuccess(it)
        }
    }

    /**
     * Only a true value updates the list; false is ignored.
     */
    private val fileDeletedObserver = Observer<Event<Boolean>> { didDeleteFile ->
        didDeleteFile.contentIfNotHandled?.let { deleted ->
            if (deleted) ViewFileUtils.deleteFileSuccess(
                fileAdapter,
                binding.fileView.filesRecyclerView,
                context,
                binding.fileView.loadText,
                null
            )
        }
    }


    /**
     * Every observer is bound to the host activity, so it stays active until that activity is
     * destroyed or removeObservers runs.
     */
    private fun observeViewModel(){
        viewModel.isLoading().observe(context as FragmentActivity, isLoadingObserver)
        viewModel.isAttaching().observe(context as FragmentActivity, isAttachingObserver)
        viewModel.files.observe(context as FragmentActivity, getFilesObserver)
        viewModel.getLoadException().observe(context as FragmentActivity, loadExceptionObserver)
        viewModel.attachFileException().observe(context as FragmentActivity, attachExceptionObserver)
        viewModel.fileAdded().observe(context as FragmentActivity, attachSuccessObserver)
        viewModel.deleteFileException().observe(context as FragmentActivity, deleteExceptionObserver)
        viewModel.fileDeleted().observe(context as FragmentActivity, fileDeletedObserver)

    }
    /**
     * The adapter and recycler are passed along so that ViewFileUtils.attachFileError can update
     * the list shown during the upload.
     */
    private fun attachFileError(exception: Exception) {
        ViewFileUtils.attachFileError(exception,fileAdapter, context as FragmentActivity,binding.fileView.filesRecyclerView)
    }

}

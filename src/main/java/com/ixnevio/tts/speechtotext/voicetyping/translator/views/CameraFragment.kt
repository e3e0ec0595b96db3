/*
 * Captures a photo through the CameraX ImageCapture, or takes an image returned from an activity
 * result, and shows it in a crop view whose bitmap is handed to the view model's text recognizer.
 * onViewCreated checks the camera permission, then binds the views, observes cameraState, picks an
 * output directory and, after layout, records the display id and builds the controls with
 * updateCameraUi. A saved capture is loaded into cropImageView on the main thread while the flash
 * and capture buttons give way to the get-text button; onCropImageComplete reverses that swap and
 * runs recognition.
 * The lateinit container, translateImageTextBtn and cameraExecutor exist only after the permission
 * branch of onViewCreated and updateCameraUi have run.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment

import com.google.mlkit.vision.common.InputImage
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.SelmeRenActivity
import com.theartofdev.edmodo.cropper.CropImageView

import fragments.BaseTranslateFragment
import fragments.TranslateArgs

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import permission.CameraPermissions
import permission.REQUIRED_PERMISSIONS

import wj.TextRecognizerWrapper

import utils.showToast
import utils.visible as visibleIf

class CameraFragment : BaseTranslateFragment(), CropImageView.OnCropImageCompleteListener {

    /**
     * Lazy, so the service is fetched only on first use, once a context exists; requireContext
     * throws before attach.
     */
    private val displayManager by lazy { requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager }
    private lateinit var container: ConstraintLayout
    private lateinit var viewFinder: PreviewView
    private var flashLightButton: ImageButton? = null
    private lateinit var translateImageTextBtn: FrameLayout
    /**
     * onActivityResult acts only on results carrying this code with RESULT_OK.
     */
    private val imageRequestCode = 1000
    private var cropImageView: CropImageView?=null
    private var captureButton: ImageView? = null
    private lateinit var activity: SelmeRenActivity

    /**
     * The value -1 matches no display, so onDisplayChanged ignores every display until viewFinder
     * has been laid out and this is set.
     */
    private var displayId: Int = -1
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var camera: Camera? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var isTorchOn:Boolean= false

    private lateinit var cameraExecutor: ExecutorService

    /**
     * Assigned only in the permission-granted branch of onViewCreated; every photo the capture
     * button takes is written here.
     */
    private lateinit var outputDirectory: File

    /**
     * Display listener for orientation changes that do not trigger a configuration
     * change, keeping the capture rotation in sync with the display.
     */
    private val displayListener = object : DisplayManager.DisplayListener {

        override fun onDisplayAdded(displayId: Int) {
            Log.d("display", "added")
        }

        override fun onDisplayRemoved(displayId: Int) {
            Log.d("display", "remove")
        }

        // Only the display the view finder sits on updates the capture rotation. Once the view is
        // destroyed, view is null and the call returns Unit without touching imageCapture.
        override fun onDisplayChanged(displayId: Int) = view?.let { view ->
            if (displayId == this@CameraFragment.displayId) {
                imageCapture?.targetRotation = view.display.rotation
            }
        } ?: Unit
    }

    /**
     * Puts back the flash and capture controls and hides the cropper and get-text button, undoing
     * the swap that showing a photo made. Recognition then runs on the cropped bitmap, and its
     * success or failure goes to the view model's callbacks asynchronously.
     */
    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        cropImageView?.visibleIf(false)
        flashLightButton?.visibleIf(true)
        captureButton?.visibleIf(true)
        translateImageTextBtn.visibleIf(false)

        // Run text recognition on the cropped bitmap
        val image = InputImage.fromBitmap(result.bitmap, 0)
        translateViewModel.recognizer.process(image)
            .addOnSuccessListener { translateViewModel.onTextRecognized(it) }
            .addOnFailureListener { translateViewModel.onTextRecognitionFailed(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment must be hosted by SelmeRenActivity; any other host makes this cast
        // throw.
        activity = context as SelmeRenActivity
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the controls for the new configuration, which needs container to be initialized
        // already.
        updateCameraUi()
    }

    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first required permission is checked. Without it, none of the views, the
        // recognizer or the executor are set up, and only a CameraPermissionRequest is started.
        val permission = ContextCompat.checkSelfPermission(requireContext(), REQUIRED_PERMISSIONS[0])
        if (permission == PackageManager.PERMISSION_GRANTED) {
            container = view as ConstraintLayout
            viewFinder = container.findViewById(R.id.view_finder)!!
            cropImageView = container.findViewById(R.id.cropImageView)
            cropImageView?.setOnCropImageCompleteListener(this)

            // A true state shows the flash button and removes the controls container; a false
            // state rebuilds the container through updateCameraUi.
            translateViewModel.cameraState.observe(viewLifecycleOwner) {
                flashLightButton?.isVisible= it
                container.apply {
                    if (it)
                        removeView(
                            container
                                .findViewById(R.id.camera_ui_container)
                        )
                    else
                        updateCameraUi()
                }
            }

            // A text read in a photo goes on to Translate, once.
            translateViewModel.recognizedText.observe(viewLifecycleOwner) { text ->
                if (text != null) {
                    translateViewModel.recognizedText.value = null
                    NavHostFragment.findNavController(this).navigate(R.id.translate, TranslateArgs(text).toBundle())
                }
            }

            // Stays null when the fragment has no context. The anonymous callback overrides no
            // members.
            textRecognizer = context?.let {
                TextRecognizerWrapper(it, object : TextRecognizerWrapper.StringRecognizedCallback {})
            }

            // A single thread runs the capture callbacks one at a time, off the main thread. It is
            // shut down in onDestroyView.
            cameraExecutor = Executors.newSingleThreadExecutor()

            // Determine the output directory: an app-named folder in the first external media dir,
            // else the internal files dir
            val context = requireContext()
            val appContext = context.applicationContext
            // If mkdirs fails, or there is no external media dir at all, the exists check below
            // falls back to the internal filesDir.
            val mediaDir = context.externalMediaDirs.firstOrNull()?.let {
                File(it, appContext.resources.getString(R.string.app_name)).apply { mkdirs() }
            }
            outputDirectory = if (mediaDir != null && mediaDir.exists()) mediaDir else appContext.filesDir

            // Wait for the views to be properly laid out
            viewFinder.post {
                displayId = viewFinder.display.displayId
                updateCameraUi()
                setUpCamera()
            }
        } else {
            lifecycleScope.launchWhenStarted {
                CameraPermissions.CameraPermissionRequest(this@CameraFragment)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered on every start; the matching unregister happens in onDestroyView.
        displayManager.registerDisplayListener(displayListener, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The guard is needed because cameraExecutor is initialized only when the permission was
        // granted. Reading an uninitialized lateinit would throw
        // UninitializedPropertyAccessException.
        if (::cameraExecutor.isInitialized) {
            disposable().dispose()
            cameraExecutor.shutdown()
        }
        displayManager.unregisterDisplayListener(displayListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
        :  View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_camera, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?)
    {
        if (resultCode == Activity.RESULT_OK && requestCode==imageRequestCode){
            camera?.cameraControl?.enableTorch(true)
            // Shows the picked image in the cropper and swaps the controls, the same way a
            // finished capture does.
            cropImageView?.setImageUriAsync(imageReturnedIntent?.data)
            cropImageView?.visibleIf(true)
            flashLightButton?.visibleIf(false)
            captureButton?.visibleIf(false)
            translateImageTextBtn.visibleIf(true)
        }else {
            // Reached for cancelled picks as well as for other request codes. The context check
            // avoids a toast after the fragment has detached.
            context?.let { it.showToast(getString(R.string.please_try_again)) }
        }
    }

    /** Re-draws the camera UI controls, called every time the configuration changes. */
    fun updateCameraUi() {
        // Remove the previous controls before inflating new ones
        container.findViewById<ConstraintLayout>(R.id.camera_ui_container)?.let {
            container.removeView(it)
        }
        // With a non-null root, View.inflate attaches the layout and returns the root. The lookups
        // below therefore search all of container, and the removal above keeps only one
        // camera_ui_container in it.
        val cameraUiContainer = View.inflate(requireContext(), R.layout.camera_ui_container, container)

        // These references are replaced on every rebuild, so the listeners always attach to the
        // views that are currently inflated.
        translateImageTextBtn = cameraUiContainer.findViewById<FrameLayout>(R.id.getTextBtn)!!
        flashLightButton= (cameraUiContainer.findViewById<ImageButton>(R.id.flash_light_button))

        translateImageTextBtn.setOnClickListener {
            // The crop result is delivered asynchronously rather than returned here.
            cropImageView?.getCroppedImageAsync()
        }

        flashLightButton?.setOnClickListener {
            // Each tap flips isTorchOn, shows the matching flashlight_on or flashlight_off
            // background and turns the torch on or off to match.
            isTorchOn = !isTorchOn
            flashLightButton?.setBackgroundResource(if (isTorchOn) R.drawable.flashlight_on else R.drawable.flashlight_off)
            camera?.cameraControl?.enableTorch(isTorchOn)
        }

        captureButton = cameraUiContainer.findViewById<ImageView>(R.id.camera_capture_button)

        captureButton?.setOnClickListener {
            // Does nothing while imageCapture is null.
            imageCapture?.let { imageCapture ->
                // Create output file to hold the image
                val photoFile = File(outputDirectory, "${System.currentTimeMillis()}.jpg")
                val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

                // The callbacks run on cameraExecutor, so anything that touches the views has to
                // be moved back to the main thread.
                imageCapture.takePicture(outputOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
                    override fun onError(exc: ImageCaptureException) {
                        // A failed capture is only logged and leaves the UI unchanged.
                        Log.e("CameraFragment", "Photo capture failed: ${exc.message}")
                    }

                    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                        // Falls back to the Uri of the file it wrote to when the capture result
                        // gives no Uri.
                        val savedUri = output.savedUri ?: Uri.fromFile(photoFile)
                        if (savedUri != null) {
                            // Show the saved photo in the cropper on the main thread
                            CoroutineScope(Dispatchers.Main).launch {
                                cropImageView?.setImageUriAsync(savedUri)
                                cropImageView?.visibleIf(true)
                                flashLightButton?.visibleIf(false)
                                captureButton?.visibleIf(false)
                                translateImageTextBtn.visibleIf(true)
                            }
                        }
                    }
                })
            }
        }
    }

    /** Gets the camera provider, then binds the use cases (on the main thread). */
    private fun setUpCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()
            bindCameraUseCases()
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /** Binds the preview into viewFinder and the still capture to the view's lifecycle, on the back camera. */
    private fun bindCameraUseCases() {
        val cameraProvider = cameraProvider ?: return
        val rotation = viewFinder.display.rotation
        preview = Preview.Builder().setTargetRotation(rotation).build()
            .also { it.setSurfaceProvider(viewFinder.surfaceProvider) }
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetRotation(rotation)
            .build()
        cameraProvider.unbindAll()
        try {
            camera = cameraProvider.bindToLifecycle(viewLifecycleOwner,
                CameraSelector.Builder().requireLensFacing(lensFacing).build(), preview, imageCapture)
        } catch (exc: Exception) {
            Log.e("CameraFragment", "Use case binding failed", exc)
        }
    }
}

/*
 * Opens the back camera with CameraX, feeds its frames to an ML Kit barcode scanner on one
 * background thread, and gives the first decoded value to every add_modif_UIT view in
 * Modul.parinte's container before finishing. onCreate checks the camera permission and calls
 * setupCamera, either at once or from onRequestPermissionsResult. When the provider future
 * resolves on the main thread, bindAllCameraUseCases binds preview and analysis. onPause unbinds,
 * onResume rebinds once a provider exists, and onDestroy releases the camera, scanner and
 * executor. The volatile firstDetected flag is shared by the analysis thread and the ML Kit
 * callbacks and stops all work after the first value.
 */
package shared.barCodeAndQRCameraScaner;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import eu.telvivio.lupagps.R;
import eu.telvivio.lupagps.UIT.add_modif_UIT;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import shared.Modul;

/**
 * Activitate pentru scanarea codurilor QR/BarCode folosind CameraX + ML Kit.
 * Păstrează compatibilitatea cu restul aplicației: la succes apelează Modul.parinte pentru
 * a trimite valoarea detectată la add_modif_UIT (`aFostCititCodulQR`).
 */
public class barCodeActivity extends AppCompatActivity {
    private static final String TAG = "barCodeActivity";
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this activity's camera
     * request.
     */
    private static final int PERMISSION_CODE = 2001;

    private PreviewView previewView;
    private BarcodeScanner barcodeScanner;

    /**
     * One thread, so frames are analysed one at a time and never on the main thread.
     */
    private ExecutorService analysisExecutor;

    /**
     * Null until the provider future resolves, which is why onResume, onPause, onDestroy and
     * bindAllCameraUseCases all test it.
     */
    private ProcessCameraProvider cameraProvider;
    private CameraSelector cameraSelector;
    private Preview preview;
    private ImageAnalysis imageAnalysis;

    /**
     * Read on the analysis thread and cleared in the ML Kit success listener, which runs on the
     * main thread, so volatile makes the change visible across threads.
     */
    private volatile boolean firstDetected = true; // trimite o singură dată rezultatul

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code_scaner);

        previewView = findViewById(R.id.previewView);

        // Butonul Înapoi închide activitatea
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });

        // Must exist before bindAllCameraUseCases, which passes it to setAnalyzer.
        analysisExecutor = Executors.newSingleThreadExecutor();

        // Inițializează ML Kit barcode scanner
        barcodeScanner = BarcodeScanning.getClient();

        // arrow pe action bar dacă există
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Verifică permisiunea camerei
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            setupCamera();
        } else {
            // The runtime request exists only from API 23, and its answer arrives in
            // onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CODE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the provider is usually still null because the future is
        // asynchronous. Later resumes rebind what onPause unbound.
        if (cameraProvider != null && previewView.getSurfaceProvider() != null) {
            bindAllCameraUseCases();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraProvider != null) {
            // unbind temporar ca să nu țină camera aprinsă
            cameraProvider.unbindAll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraProvider != null)
            cameraProvider.unbindAll();
        // shutdown lets a frame already queued finish and accepts no new ones.
        if (barcodeScanner != null) barcodeScanner.close();
        if (analysisExecutor != null) analysisExecutor.shutdown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow was enabled in onCreate when an action bar exists.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CODE) {
            boolean granted = true;
            // An empty grantResults array leaves granted true, so setupCamera runs.
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                setupCamera();
            } else {
                Toast.makeText(this, "Permisiunea pentru cameră este necesară.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void setupCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        // The listener runs on the main executor, so the binding happens on the main thread.
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                bindAllCameraUseCases();
            } catch (ExecutionException | InterruptedException e) {
                Log.e(TAG, "Eroare la obținerea ProcessCameraProvider", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void bindAllCameraUseCases() {
        if (cameraProvider == null) return;
        // Unbinding first means a rebind from onResume replaces the use cases instead of adding a
        // second set.
        cameraProvider.unbindAll();

        // Preview
        preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        // ImageAnalysis
        imageAnalysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        imageAnalysis.setAnalyzer(analysisExecutor, this::analyzeImageProxy);

        try {
            // If binding throws, only a toast is shown and the activity stays open without a
            // camera.
            cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis);
        } catch (Exception e) {
            Toast.makeText(this, "Camera nu a putut porni.", Toast.LENGTH_SHORT).show();
        }
    }

    @androidx.annotation.OptIn(markerClass = ExperimentalGetImage.class)
    private void analyzeImageProxy(@NonNull ImageProxy imageProxy) {
        // Obține Image din ImageProxy
        try {
            // After a detection, frames are closed at once so the camera keeps delivering without
            // new scans.
            if (!firstDetected) {
                imageProxy.close();
                return;
            }
            if (imageProxy.getImage() == null) {
                imageProxy.close();
                return;
            }

            // Passing the rotation lets ML Kit read codes in any device orientation.
            InputImage inputImage = InputImage.fromMediaImage(imageProxy.getImage(), imageProxy.getImageInfo().getRotationDegrees());

            // The frame must stay open until ML Kit is done with it, so it is closed in the
            // complete listener, which runs on both success and failure.
            barcodeScanner.process(inputImage)
                    .addOnSuccessListener(this::onBarcodesDetected)
                    .addOnFailureListener(e -> Log.e(TAG, "ML Kit scanning error", e))
                    .addOnCompleteListener(task -> imageProxy.close());

        } catch (Throwable t) {
            Log.e(TAG, "analyzeImageProxy error", t);
            imageProxy.close();
        }
    }

    private void onBarcodesDetected(@Nullable List<Barcode> barcodes) {
        // Checked again because a task started before the flag was cleared can still finish
        // afterwards.
        if (!firstDetected) return;
        if (barcodes == null || barcodes.isEmpty()) return;

        // Luăm primul cod
        Barcode barcode = barcodes.get(0);
        // The raw value is preferred and the display value is the fallback. If both are null the
        // frame is ignored and scanning continues.
        String valoare = null;
        if (barcode.getRawValue() != null) {
            valoare = barcode.getRawValue();
        } else if (barcode.getDisplayValue() != null) {
            valoare = barcode.getDisplayValue();
        }

        if (valoare == null) return;

        // evităm multiple triggers
        firstDetected = false;

        // Trimitem rezultatul către add_modif_UIT și închidem activitatea
        try {
            // Walks from the last child to the first and calls aFostCititCodulQR on each
            // add_modif_UIT it finds, not only on the topmost one.
            for (int i = Modul.parinte.getContainer().getChildCount() - 1; i >= 0; i--) {
                if (Modul.parinte.getContainer().getChildAt(i) instanceof add_modif_UIT) {
                    ((add_modif_UIT) Modul.parinte.getContainer().getChildAt(i)).aFostCititCodulQR(valoare);
                }
            }
        } catch (Throwable t) {
            // An error here is only logged, and the activity still finishes.
            Log.e(TAG, "Eroare în manipularea rezultatului către UI-ul existent", t);
        }

        // închide activitatea
        finish();
    }
}

/*
 * Base strategy for maintenance registration. onCreate keeps the flow data and, when an image
 * field exists, wires a picker that stores chosen files in that data. registerMaintenanceList runs
 * one guarded sequence: take a semaphore permit, call the subclass registration, then upload
 * stored images, then open forms through a FormsHandler, and finally show a success message and
 * release the permit. Activity and permission results are routed to the image handler and then to
 * the forms handler. isMaintenanceSuccess and formsHandler are shared state that each run
 * overwrites.
 */
package izit.mira_android.strategies.maintenance;

import android.content.Intent;
import android.view.View;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.DisplayEvent;
import be.dorvalix.mira.android.model.ImageClass;
import be.dorvalix.mira.android.model.Maintenance;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.util.DescriptionHandler;

import com.github.dhaval2404.imagepicker.constant.ImageProvider;

import izit.mira_android.ActivityUtils;
import izit.mira_android.Callback;
import izit.mira_android.Constants;
import izit.mira_android.R;
import izit.mira_android.RecursiveIterator;
import izit.mira_android.Utils;
import izit.mira_android.activities.MiraActivity;
import izit.mira_android.components.InputField;
import izit.mira_android.extensions.ListExtensions;
import izit.mira_android.handlers.FormsHandler;
import izit.mira_android.handlers.ImageHandler;
import izit.mira_android.repository.MaintenanceRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public abstract class MaintenanceFlow {

    /**
     * Null until the first handleForms call and replaced on every call, so only the most recent
     * forms handler gets activity results.
     */
    private FormsHandler formsHandler;
    /**
     * Guards registration runs: a permit is taken with tryAcquire and released only in the run's
     * finish callback.
     */
    private final Semaphore semaphore;

    protected MaintenanceFlowData maintenanceFlowData;
    protected final MiraActivity context;
    protected final DescriptionHandler descriptionHandler;
    private final DisplayEvent.DisplayEventEnum displayEventEnum;
    /**
     * Set only after the repository reports success, and read in finish to decide whether the
     * success message appears.
     */
    private boolean isMaintenanceSuccess;
    /**
     * Stays null when the flow data has no image field; the result and permission callbacks then
     * fall through.
     */
    private ImageHandler imageHandler;

    public MaintenanceFlow(MiraActivity context, Semaphore semaphore, DisplayEvent.DisplayEventEnum displayEventEnum) {
        this.context = context;
        this.semaphore = semaphore;
        this.displayEventEnum = displayEventEnum;
        this.descriptionHandler = new DescriptionHandler(context);
    }

    public void onCreate(final MaintenanceFlowData maintenanceFlowData) {
        this.maintenanceFlowData = maintenanceFlowData;
        // Without an image field, no image handler is created and no click listener is set.
        if (maintenanceFlowData.ifImages != null) {
            imageHandler = new ImageHandler(context) {
                @Override
                protected void onImage(File file) {
                    ImageClass imageClass = new ImageClass();
                    imageClass.setName(file.getName());
                    imageClass.setPath(file.getPath());
                    // The picked image is only stored in the flow data here; it is uploaded later
                    // in handleImages, after registration succeeds.
                    maintenanceFlowData.addImage(imageClass);
                }
            };
            maintenanceFlowData.ifImages.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageHandler.addImage(ImageProvider.BOTH);
                }
            });
        }
    }

    protected static void configurePopupField(InputField inputField, ActivityUtils.PopupCallback popupCallback) {
        if (inputField != null) {
            ActivityUtils.configurePopupField(inputField.textField, popupCallback);
        }
    }

    public Intent startActivityForResult(Intent intent, int requestCode) {
        // Without an image handler the intent is returned unchanged; otherwise the image handler's
        // result is returned.
        return (imageHandler == null) ? intent : imageHandler.startActivityForResult(intent, requestCode);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image handler gets the first chance, and because || short-circuits, the forms
        // handler is asked only when the image handler does not take the result.
        return (imageHandler != null && imageHandler.onActivityResult(requestCode, resultCode, data) ||
                formsHandler != null && formsHandler.onActivityResult(requestCode, resultCode, data));
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return (imageHandler != null) && imageHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Should be called by a Sub-class to start registering a list of maintenances.
     */
    public void registerMaintenanceList(final List<Maintenance> maintenanceList) {
        // tryAcquire does not block, so a call made while no permit is free returns without
        // progress, error or callback.
        if (semaphore.tryAcquire()) {
            isMaintenanceSuccess = false;
            context.showProgress(true, context.getString(R.string.RegisteringMaintenance));
            // Ends every run. A cancel with a reason shows the error and passes this callback
            // along; a cancel with a null reason behaves like finish, which releases the permit.
            final Callback callback = new Callback() {
                @Override
                public void cancel(Object reason) {
                    if (reason != null) {
                        context.showError(reason, this);
                    } else {
                        finish();
                    }
                }

                @Override
                public void finish() {
                    if (isMaintenanceSuccess) {
                        showSuccessMessage(maintenanceList);
                    }
                    semaphore.release();
                }
            };
            registerMaintenanceList(maintenanceList, new AsyncResponse<List<Maintenance>>() {
                @Override
                public void success(List<Maintenance> maintenanceList) {
                    context.showProgress(false);
                    // Set before images and forms run, so even if the forms are later cancelled
                    // with a null reason, finish still shows the success message.
                    isMaintenanceSuccess = true;
                    handleImages(maintenanceList, callback);
                }

                @Override
                public void exception(Exception ex) {
                    context.showProgress(false);
                    // The flag stays false on this path, so no success message is shown for a
                    // failed registration.
                    callback.cancel(ex);
                }
            });
        }
    }

    protected void showSuccessMessage(List<Maintenance> maintenanceList) {
        StringBuilder sb = new StringBuilder();
        // One maintenance shows its item description and lot number. Three maintenances show the
        // StockItems label followed by 3.
        if (maintenanceList.size() == 1) {
            Stock stock = maintenanceList.get(0).getStock();
            sb.append(context.getString(R.string.Item)).append(": ").append(descriptionHandler.getDescription(stock.getItemObject())).append(Constants.NEWLINE).
            append(context.getString(R.string.LotNumber)).append(": ").append(stock.getLotNumber());
        } else {
            sb.append(context.getString(R.string.StockItems)).append(": ").append(maintenanceList.size());
        }
        context.showMessage(context.getString(R.string.MaintenanceSuccessful), sb.toString());
    }

    private void handleImages(final List<Maintenance> maintenanceList, final Callback callback) {
        context.showProgress(true, context.getString(R.string.Processing));
        Callback internalCallback = new Callback() {
            @Override
            public void cancel(Object reason) {
                // Upload failures are reported and skipped inside next(), so the image iteration
                // is only expected to end through finish.
                throw new RuntimeException("Unreachable code.");
            }

            @Override
            public void finish() {
                context.showProgress(false);
                handleForms(maintenanceList, callback);
            }
        };
        // Images are uploaded only when the image field exists and is checked. They are attached
        // to the maintenance returned by ListExtensions.single for the registered list.
        if (maintenanceFlowData.ifImages != null && maintenanceFlowData.ifImages.isChecked()) {
            final Maintenance maintenance = ListExtensions.single(maintenanceList);
            // The iteration runs over a copy, so later changes to maintenanceFlowData.images do
            // not alter this run.
            List<ImageClass> images = new ArrayList<>(maintenanceFlowData.images);
            new RecursiveIterator<ImageClass>(images, internalCallback) {
                @Override
                protected void next(ImageClass imageClass) {
                    AsyncResponse<ImageClass> asyncResponse = new AsyncResponse<ImageClass>() {
                        @Override
                        public void success(ImageClass data) {
                            next();
                        }

                        @Override
                        public void exception(Exception ex) {
                            // A failed upload is shown and the iteration moves on, so one bad
                            // image does not block the remaining images or the forms.
                            context.showError(ex);
                            next();
                        }
                    };
                    try {
                        Utils.setImage(imageClass);
                        MaintenanceRepository.addImage(context, maintenance.getId(), imageClass, asyncResponse);
                    } catch (Exception ex) {
                        // Exceptions thrown synchronously by setImage or addImage take the same
                        // path as an asynchronous failure, and the next image follows.
                        asyncResponse.exception(ex);
                    }
                }
            }.next();
        } else {
            internalCallback.finish();
        }
    }

    /**
     * Handles forms for the given list of maintenances.
     */
    public void handleForms(List<Maintenance> maintenanceList, Callback callback) {
        // Ids are collected in list order for the forms handler; an empty list passes an empty id
        // list.
        List<Integer> maintenanceIds = new ArrayList<>();
        for (Maintenance m : maintenanceList) {
            maintenanceIds.add(m.getId());
        }
        // A new handler is built for each call with the caller's callback, and it replaces the
        // previous one.
        formsHandler = new FormsHandler(context, Constants.Requests.ANSWER_SETS_REQUEST, callback);
        formsHandler.handleForms(displayEventEnum, maintenanceIds);
    }

    /**
     * Retrieves the object that belongs to the given barcode.
     */
    public abstract void getObjectByBarcode(String barcode);

    /**
     * Register maintenances.
     */
    protected abstract void registerMaintenanceList(List<Maintenance> maintenanceList, AsyncResponse<List<Maintenance>> asyncResponse);
}

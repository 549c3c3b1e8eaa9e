/*
 * Fetches a single image or document that belongs to a stock, an item object or a maintenance. A
 * private helper picks the first path segment from whichever owner is set on the FileClass. The
 * public methods then add "images" or "documents" and the file's id.
 */
package izit.mira_android.repository;

import android.content.Context;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.connection.UrlBuilder;
import be.dorvalix.mira.android.model.DocumentClass;
import be.dorvalix.mira.android.model.FileClass;
import be.dorvalix.mira.android.model.ImageClass;

import static be.dorvalix.mira.android.repository.GenericRepository.jsonGet;

public class FileClassRepository {
    /**
     * Owners are checked in a fixed order: stock, then item object, then maintenance. If more than
     * one is set, the first wins, so a file with both a stock and a maintenance goes under
     * "stock". With none set, an IllegalArgumentException is thrown straight to the caller, not
     * through the delegate.
     */
    private static UrlBuilder builder(FileClass fileClass){
        final UrlBuilder ub = new UrlBuilder();
        if (fileClass.getStock() != null)
            return ub.addPath("stock");
        if (fileClass.getItemObject() != null)
            return ub.addPath("itemobject");
        if (fileClass.getMaintenance() != null)
            return ub.addPath("maintenances");
        throw new IllegalArgumentException("Unhandled FileClass");
    }

    public static void getImage(Context context, ImageClass image, AsyncResponse<ImageClass> delegate){
        final UrlBuilder builder = builder(image)
            .addPath("images")
            .addPath(image.getId());
        jsonGet(new HttpTaskFactory(context), delegate, builder.build());
    }

    public static void getDocument(Context context, DocumentClass document, AsyncResponse<DocumentClass> delegate){
        final UrlBuilder builder = builder(document)
            .addPath("documents")
            .addPath(document.getId());
        jsonGet(new HttpTaskFactory(context), delegate, builder.build());
    }
}

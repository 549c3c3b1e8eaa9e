/*
 * Lists file attachments in a RecyclerView and opens one by decoding its Base64 content into the
 * cache folder and handing it to another app through a content URI. Subclasses supply the list
 * through getFileClasses and choose in load what a tap on a row does; open is the shared routine
 * for viewing a file. The adapter binds each row through initialize, which shortens the file name
 * to fit the row's width. open brackets its work with Loader.showProgress true and false, so the
 * loader's task count stays balanced even when opening fails.
 */
package izit.mira_android.components;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import be.dorvalix.mira.android.model.DocumentClass;
import be.dorvalix.mira.android.model.FileClass;
import be.dorvalix.mira.android.model.ImageClass;

import izit.mira_android.R;
import izit.mira_android.activities.MiraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public abstract class FileClassFragment<E extends FileClass> extends Fragment
{
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View fragment = inflater.inflate(R.layout.fragment_fileclasses, container, false);
    RecyclerView rv = (RecyclerView)fragment.findViewById(R.id.rvFileClasses);

    // Fetched once per view creation; the adapter reads this same list for its count and for
    // binding.
    final List<E> fileClasses = getFileClasses();

    rv.setHasFixedSize(true);
    rv.setLayoutManager(new LinearLayoutManager(getContext()));
    rv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

    rv.setAdapter(new RecyclerView.Adapter<FileClassViewHolder>()
    {
      public FileClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
      {
        return new FileClassViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.template_stock_detail_fileclass, parent, false));
      }

      public void onBindViewHolder(FileClassViewHolder holder, int position)
      {
        final E fileClass = fileClasses.get(position);
        final View itemView = holder.itemView;

        // Each bind replaces the click listener, so a recycled row opens the file it now shows.
        initialize(itemView, fileClass);
        itemView.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            load(fileClass);
          }
        });
      }

      public int getItemCount()
      {
        return fileClasses.size();
      }
    });

    return fragment;
  }

  protected void initialize(View view, final E fileClass)
  {
    final TextView tvFileName = (TextView)view.findViewById(R.id.tvFileName);

    // A row bound again drops the listener of its previous entry, which would set that name.
    tvFileName.removeOnLayoutChangeListener((View.OnLayoutChangeListener)tvFileName.getTag());

    // The name is fitted only on layout, when the TextView's real width is known.
    View.OnLayoutChangeListener fitName = new View.OnLayoutChangeListener()
    {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
          int oldBottom)
      {
        int width = tvFileName.getWidth();
        String fileName = fileClass.getName();
        Paint paint = tvFileName.getPaint();

        // Shortening cuts characters from the middle of the base name and keeps the extension,
        // e.g. "reportfinal.pdf" has j = 5 and becomes "repo...final.pdf" at k = 1, then
        // "rep...inal.pdf" at k = 2.
        if (paint.measureText(fileName) > width)
        {
          int i = fileName.lastIndexOf('.');

          if (i < 0)
          {
            // With no dot the whole name is the base and the extension is empty.
            i = fileName.length();
          }

          String name = fileName.substring(0, i);
          String ext = fileName.substring(i);
          int j = name.length() / 2;

          // Stops once the text fits or k reaches j; if it never fits, the shortest attempt is the
          // one shown.
          for (int k = 1; k < j && paint.measureText(fileName) > width; k++)
          {
            fileName = name.substring(0, j - k) + "..." + name.substring(j + k) + ext;
          }
        }

        tvFileName.setText(fileName);
      }
    };
    // The tag keeps the listener so that the next bind of this row can remove it.
    tvFileName.setTag(fitName);
    tvFileName.addOnLayoutChangeListener(fitName);
  }

  private class FileClassViewHolder extends RecyclerView.ViewHolder
  {
    public FileClassViewHolder(View itemView)
    {
      super(itemView);
    }
  }

  protected abstract List<E> getFileClasses();

  protected abstract void load(E fileClass);

  /**
   * Needs a MiraActivity for the cache folder, the FileProvider URI, starting the viewer and
   * showing errors.
   */
  protected final void open(E fileClass, MiraActivity activity, Loader loader)
  {
    try
    {
      loader.showProgress(true);

      String path;
      String data;

      // Only image and document attachments are handled; any other type throws, and the catch
      // below shows that as an error.
      if (fileClass instanceof ImageClass)
      {
        path = "images";
        data = ((ImageClass)fileClass).getImage();
      }
      else if (fileClass instanceof DocumentClass)
      {
        path = "documents";
        data = ((DocumentClass)fileClass).getDocument();
      }
      else
      {
        throw new IllegalArgumentException("Unhandled type " + fileClass.getClass());
      }

      // Null content opens nothing; only the progress is ended.
      if (data != null)
      {
        File pathFolder = new File(activity.getCacheDir(), path);

        pathFolder.mkdirs();

        File file = new File(pathFolder, fileClass.getName());

        // The separator is appended so that a sibling folder such as "images2" cannot pass the
        // prefix test, and a name like "../x" that resolves outside the folder is refused.
        if (!file.getCanonicalPath().startsWith(pathFolder.getCanonicalPath() + File.separator))
        {
          throw new IllegalArgumentException("Invalid file name " + fileClass.getName());
        }

        // The decoded copy is only marked for deletion when the virtual machine exits normally.
        file.deleteOnExit();

        try (FileOutputStream fileOutputStream = new FileOutputStream(file))
        {
          // Content that is not valid Base64 throws IllegalArgumentException, which the general
          // catch shows.
          fileOutputStream.write(Base64.decode(data, Base64.DEFAULT));
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);

        // The authority must match the one the FileProvider is registered with; the MIME type
        // comes from the text after the last dot, and a name with no dot passes the whole name.
        intent.setDataAndType(
            FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf('.') + 1)));
        // Grants the viewing app read access to the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.startActivity(intent);
      }
    }
    catch (ActivityNotFoundException anf)
    {
      // Raised when no installed app handles the type; this catch has to come before the general
      // one.
      activity.showError(activity.getString(R.string.NoFileReader));
    }
    catch (Exception e)
    {
      activity.showError(e);
    }
    finally
    {
      // Balances the showProgress(true) above, including after a thrown exception.
      loader.showProgress(false);
    }
  }
}

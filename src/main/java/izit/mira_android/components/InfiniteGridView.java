/*
 * GridView that measures its full height when its height is wrap_content, rather than a window
 * that scrolls; other heights keep the spec given by the parent.
 */
package izit.mira_android.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class InfiniteGridView extends GridView
{
  public InfiniteGridView(Context context)
  {
    super(context);
  }

  public InfiniteGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public InfiniteGridView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int expandSpec;

    if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT)
    {
      // MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, and with AT_MOST the grid can grow
      // to the height of all its rows.
      expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
    }
    else
    {
      expandSpec = heightMeasureSpec;
    }

    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}

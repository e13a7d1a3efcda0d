package pcom.mrwujay.cascade.activity;

import com.selvalio.Base.BaseActivity;

/**
 * Base of the registration information screen (InformationActivity). That screen keeps its own
 * province/city maps and only relies on what BaseActivity gives (context, loading dialogs, toasts).
 */
public class ZbaseActivity extends BaseActivity {
}

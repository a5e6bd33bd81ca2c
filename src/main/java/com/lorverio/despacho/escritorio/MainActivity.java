/*
 * Runs the app's main screen, which lists the dispatches stored in the local database sorted by
 * outbound start time, descending. The user adds a dispatch with the button, edits one by swiping
 * left and deletes one by swiping right. A drawer offers registration, choosing a view and a full
 * catalog sync, and a pull to refresh downloads the current view's dispatches before uploading
 * pending ones. Three flags gate these actions, always in this order: Registrado, then
 * sincronizado, then Vista. Background tasks call the SOAP service and write through the shared
 * ControladorDB, then rebuild the list on the UI thread through actualizarListadoDespachosDB.
 */
package com.lorverio.despacho.escritorio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.despacho.escritorio.db.ControladorDB;
import com.lorverio.despacho.escritorio.db.Manager;
import com.lorverio.despacho.escritorio.modelo.Bandera;
import com.lorverio.despacho.escritorio.modelo.Bolsa;
import com.lorverio.despacho.escritorio.modelo.Chofer;
import com.lorverio.despacho.escritorio.modelo.Coche;
import com.lorverio.despacho.escritorio.modelo.Despacho;
import com.lorverio.despacho.escritorio.modelo.DistribucionHoraria;
import com.lorverio.despacho.escritorio.modelo.Horario;
import com.lorverio.despacho.escritorio.modelo.Linea;
import com.lorverio.despacho.escritorio.modelo.RangoHorario;
import com.lorverio.despacho.escritorio.modelo.Servicio;
import com.lorverio.despacho.escritorio.modelo.Vista;
import com.lorverio.despacho.escritorio.servidor.ServicioWebSoap;
import com.lorverio.despacho.escritorio.utilesinterface.AdaptadorRecyclerMain;
import com.lorverio.despacho.escritorio.utilesinterface.FileLog;
import com.lorverio.despacho.escritorio.utilesinterface.Login;
import com.lorverio.despacho.escritorio.utilesinterface.SharedPreference;
import com.lorverio.despacho.escritorio.utilesinterface.SwipeableRecyclerViewTouchListener;
import com.lorverio.despacho.escritorio.utilesinterface.Util;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.lorverio.despacho.escritorio.servidor.ServicioWebSoap.SWEliminarDespacho;
import static com.lorverio.despacho.escritorio.servidor.ServicioWebSoap.SWRecuperarBanderaPorEmpresaYVistaEscritorio;
import static com.lorverio.despacho.escritorio.servidor.ServicioWebSoap.SWRecuperarBolsasPorEmpresa;
import static com.lorverio.despacho.escritorio.servidor.ServicioWebSoap.SWRecuperarChoferPorEmpresa;
import static com.lorverio.despacho.escritorio.servidor.ServicioWebSoap.SWRecuperarCochesPorEmpresa;
import static com.lorverio.despacho.escritorio.servidor.ServicioWebSoap.SWRecuperarDespachosPorHorarioYVista;
import static com.lorverio.despacho.escritorio.servidor.ServicioWebSoap.SWRecuperarDistribucionHorariaPorEmpresaYVistaYBandera;
import static com.lorverio.despacho.escritorio.servidor.ServicioWebSoap.SWRecuperarHorariosPorEmpresaYlinea;
import static com.lorverio.despacho.escritorio.servidor.ServicioWebSoap.SWRecuperarLineasPorEmpresa;
import static com.lorverio.despacho.escritorio.servidor.ServicioWebSoap.SWRecuperarRangoHorarioPorEmpresaYVistasEscritorio;
import static com.lorverio.despacho.escritorio.servidor.ServicioWebSoap.SWRecuperarServicioPorEmpresaYHorarioGenerado;
import static com.lorverio.despacho.escritorio.servidor.ServicioWebSoap.SWRecuperarVistasEscritorioPorEmpresaYHorario;
import static com.lorverio.despacho.escritorio.utilesinterface.Pantalla.fijarPantalla;
import static com.lorverio.despacho.escritorio.utilesinterface.Pantalla.liberarPantalla;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity {
    private static final String LOG_TAG = "MainActivity";
    /**
     * onRequestPermissionsResult handles only this request code and passes any other code to the
     * superclass.
     */
    private static final int REQUEST_CODE_PERMISOS_LECTURA_ESCRITURA = 25;
    // Esta constante define 3 dias.
    private static final long PERIODO_DE_SINCRONIZACION_EN_MILISEGUNDOS = 259200000L;
    /**
     * Credentials sent with every SOAP call made from this activity, together with the company
     * mail or the stored entity and company codes.
     */
    private static final String USUARIO_SOAP = "SOAP_USER_PLACEHOLDER";
    private static final String PASSWORD_SOAP = "SOAP_PASSWORD_PLACEHOLDER";
    /**
     * Wrapper over the stored registration and sync state, read through Manager. RecibirDespachos
     * replaces it with a new instance from its background thread.
     */
    private SharedPreference instShared;
    private Context context;
    /**
     * Set when the user leaves to pick a view from the drawer. onResume then deletes every local
     * dispatch, fetches the dispatches for the new view and resets the flag, so the list never
     * mixes two views.
     */
    boolean miRta = false;

    /**
     * Local database controller. It is assigned only once both storage permissions are granted,
     * either in onCreate or in onRequestPermissionsResult.
     */
    private ControladorDB controladorDB;

    private Toolbar mToolbar;
    private DrawerLayout drawerLayout;
    private ImageButton mFabButton;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Dispatches bound to the adapter, after sorting. Swipe positions index into this list, so it
     * must be the same list the adapter shows; actualizarListadoDespachosDB replaces it on every
     * reload.
     */
    List<Despacho> listaDespachos = new ArrayList<>();
    List<Despacho> listaDespachosaux = new ArrayList<>();
    ConnectivityManager connectivity;
    /**
     * The "Servicio" preferences, holding the chosen view (codvista), codhorario, linea and the
     * form values cleared when the view changes. A codvista of 0 means no view has been chosen.
     */
    SharedPreferences prefs;
    String vistaDespacho;
    /**
     * Set by a right swipe, then read by dialogoEliminar for its message and by EliminarDespacho
     * on its background thread.
     */
    Despacho despachoAEliminar;
    RecyclerView recyclerView;
    /**
     * True when Manager.recuperarEstado returns 0. It is checked before sincronizado and Vista in
     * the button, the swipes and the drawer items, and each missing step shows its own toast.
     */
    Boolean Registrado = false;
    Boolean Vista = false;
    /**
     * Last answer from RecibirDespachos. Null means the server call failed and nothing was merged.
     */
    List<Despacho> listaDespachosRecibida = new ArrayList<>();
    /**
     * Loaded from stored state in onCreate. It becomes true only after SincronizarDatos has stored
     * a complete download.
     */
    Boolean sincronizado = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        mFabButton = (ImageButton) findViewById(R.id.fabButton);

        context = getApplicationContext();
        instShared = new SharedPreference(context);

        sincronizado = Manager.recuperarSincronizado(instShared);

        if (tienePermisosDeLecturaYEscritura()) {
            ControladorDB.init(this);
            controladorDB = ControladorDB.getInstance();
            // The stored flag is false before the first full sync and after the expiry prompt
            // below resets it. In both cases the tables are wiped, so no catalog from an
            // unfinished sync is used.
            if (!sincronizado)
                controladorDB.LimpiarDB();
        } else
            ActivityCompat.requestPermissions(this, Util.PERMISO_LECTURA_ESCRITURA, REQUEST_CODE_PERMISOS_LECTURA_ESCRITURA);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewMain);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        initToolbar();
        Manager.insertarSaliendo(instShared, true);

        initRecyclerView();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, mToolbar,
                R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // Estado 0 is the registered state. Any other value leaves Registrado false, which blocks
        // adding, editing, syncing and view changes.
        int rta = Manager.recuperarEstado(instShared);

        if (rta == 0)
            Registrado = true;

        prefs = getSharedPreferences("Servicio", Context.MODE_PRIVATE);

        // A non-zero codvista means a view was already chosen. onResume repeats this check after
        // the user returns from the view picker.
        if (prefs.getInt("codvista", 0) != 0)
            Vista = true;

        // syncState runs after the toggle is built, so the toolbar icon matches whether the drawer
        // is open or closed.
        mDrawerToggle.syncState();

        drawerLayout.setDrawerListener(mDrawerToggle);

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);

        //noinspection ConstantConditions
        if (navigationView != null) {
            // Any exception here is only logged. That can leave the header unfilled and the menu
            // without its listener. Without registration data the header stays empty.
            try {
                View header = navigationView.inflateHeaderView(R.layout.header);

                AppCompatImageView circleView = (AppCompatImageView) header.findViewById(R.id.circleView);
                // The photo view starts hidden and is shown only when the registration data holds
                // a photo path.
                circleView.setVisibility(View.GONE);

                TextView txt = (TextView) header.findViewById(R.id.username);
                TextView email = (TextView) header.findViewById(R.id.email);

                connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

                //recupero datos del prefs de registracion
                Login listaLogin = Manager.recuperarDatosRegistro(instShared);

                if (listaLogin != null) {

                    if (!listaLogin.getMailUsuario().equals("")) {
                        // The expiry prompt needs a stored mail, an internet connection and the
                        // registered state. If any of these is missing, no prompt appears and the
                        // stored sync flag keeps its value.
                        if (Util.isConecxionInternet(context)) {
                            if (Manager.recuperarEstado(instShared) == 0) {

                                // The stored time is 0 when no sync has succeeded. That always
                                // exceeds the period and selects the first-time message below.
                                long fechaUltimaSincronizacion = instShared.recuperarFechaHoraUltimaSincronizacion();
                                // Si han pasado mas de 3 días desde la ultima sincronización.
                                if (System.currentTimeMillis() - fechaUltimaSincronizacion >=  PERIODO_DE_SINCRONIZACION_EN_MILISEGUNDOS) {
                                    // Only the stored flag is reset here, not the in-memory one.
                                    // If the app closes before the sync completes, the next
                                    // onCreate sees false and clears the database.
                                    Manager.insertarSincronizado(instShared, false);

                                    AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
                                    dialogo.setTitle(getResources().getString(R.string.dialogo_tittle_atencion));

                                    if (fechaUltimaSincronizacion == 0) {
                                        dialogo.setMessage(getResources().getString(R.string.message_debe_sincronizar_por_primera_vez));
                                    } else {
                                        dialogo.setMessage(getResources().getString(R.string.message_debe_sincronizar_por_caducidad));

                                    }
                                    dialogo.setPositiveButton(getResources().getString(R.string.dialogo_btn_aceptar), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            new SincronizarDatos().execute();
                                        }
                                    });
                                    // Cancel is added only while the mobile network is connected.
                                    // Otherwise Accept is the only button and the dialog is not
                                    // cancelable, so the user must start SincronizarDatos.
                                    if (connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                                            && connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {
                                        dialogo.setNegativeButton(getResources().getString(R.string.dialogo_btn_cancelar), null);
                                    }
                                    dialogo.setCancelable(false);
                                    dialogo.create();
                                    dialogo.show();
                                }
                            }
                        }
                    }
                // The photo is downloaded by LoadProfileImage on a background task while the name
                // and mail are set at once.
                if (!listaLogin.getRutaFoto().isEmpty()) {
                    circleView.setVisibility(View.VISIBLE);
                    new LoadProfileImage(circleView).execute(listaLogin.getRutaFoto().toString());

                }
                txt.setText(listaLogin.getNombre() + " " + listaLogin.getApellido());
                email.setText(listaLogin.getMailUsuario());

                // A non-empty mail means registration exists, so the registration item is
                // relabelled as the profile entry. It still opens RegistracionEmpresa.
                if (!listaLogin.getMailUsuario().equals("")) {
                    navigationView.getMenu().findItem(R.id.registrar).setTitle("Perfil");
                }
                }


                navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Every selection closes the drawer first, including selections that only
                        // show a toast.
                        drawerLayout.closeDrawers();

                        switch (menuItem.getItemId()) {

                            // A view change needs registration and a completed sync. When a view
                            // is already set, the user must confirm, because miRta makes onResume
                            // delete all local dispatches.
                            case R.id.item_vista:
                                if (Registrado) {
                                    if (sincronizado) {
                                        if (Vista) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                            builder.setCancelable(false);
                                            builder.setTitle("Importante");
                                            builder.setMessage("Al cambiar de vista se eliminarón todos los despachos pendientes.");
                                            builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Resets the stored line, schedule, flag, service
                                                    // and time-distribution values tied to the old view
                                                    // to empty strings or 0 before the picker opens.
                                                    // codvista itself is not reset here.
                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putString("lineaalias", "");
                                                    editor.putString("horarioalias", "");
                                                    editor.putInt("codBandera", 0);
                                                    editor.putInt("codBanderaVuelta", 0);
                                                    editor.putInt("codBanderaOriginal", 0);
                                                    editor.putInt("codBanderaOriginalVuelta", 0);
                                                    editor.putInt("codServicio", 0);
                                                    editor.putString("servicio", "");
                                                    editor.putInt("CodDistIda", 0);
                                                    editor.putInt("CodDistVuelta", 0);
                                                    editor.putInt("CodTipoDistribucion", 0);
                                                    editor.putInt("CodTipoDistribucionVuelta", 0);
                                                    editor.putString("distHoraria", "");
                                                    editor.putString("distHorariavuelta", "");
                                                    editor.putString("bandera", "");
                                                    editor.putString("banderavuelta", "");
                                                    editor.putString("tiempoDistribucionVuelta", "");
                                                    editor.putString("tiempoDistribucionIda", "");
                                                    editor.commit();

                                                    Intent intent = new Intent(MainActivity.this, ListadoBusqueda.class);
                                                    intent.putExtra("lista", 9);
                                                    startActivity(intent);

                                                    // miRta is set after the picker starts, so the
                                                    // onResume that runs on return performs the
                                                    // delete-and-fetch.
                                                    miRta = true;
                                                }

                                            });
                                            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            });
                                            builder.show();
                                        } else {
                                            // No view is set yet, so there are no view dispatches
                                            // to lose and no confirmation is asked.
                                            Intent intent = new Intent(MainActivity.this, ListadoBusqueda.class);
                                            intent.putExtra("lista", 9);
                                            startActivity(intent);
                                            miRta = true;
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Por favor sincronizar", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Por favor registrarse", Toast.LENGTH_SHORT).show();
                                }
                                break;

                            case R.id.registrar:
                                // Registration replaces this screen, and finish() removes this
                                // activity once RegistracionEmpresa starts.
                                Intent intent = new Intent(MainActivity.this, RegistracionEmpresa.class);
                                startActivity(intent);
                                finish();
                                break;

                            case R.id.salir:
                                finish();
                                break;

                            case R.id.sincronizar:
                                // Syncing needs registration only; it is allowed before any view
                                // is chosen.
                                if (Registrado) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                    builder.setCancelable(false);
                                    builder.setTitle("Importante");
                                    builder.setMessage("¿Esta seguro que quiere sincronizar?");
                                    builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Accept starts a sync up to API 22, where the storage
                                            // permissions come with the install, and above it with
                                            // both granted. Otherwise it does nothing.
                                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || tienePermisosDeLecturaYEscritura()) {
                                                new SincronizarDatos().execute();
                                            }
                                        }
                                    });
                                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    builder.show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Por favor registrarse", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Opens Alta1 for a new dispatch with modo 0 and editar 0. It does so only when
        // registered, synced and with a view chosen.
        mFabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Registrado) {
                    if (sincronizado) {
                        if (Vista) {
                            try {
                                Intent intent2 = new Intent(MainActivity.this, Alta1.class);
                                intent2.putExtra("modo", 0);
                                intent2.putExtra("editar", 0);
                                startActivity(intent2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Seleccione una vista", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Por favor sincronizar", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Por favor registrarse", Toast.LENGTH_SHORT).show();
                }
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh1);
        // Sets the spinner's start and end offsets to 0 and 125 pixels, without scaling it.
        refreshLayout.setProgressViewOffset(false, 0, 125);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull first downloads the view's dispatches, and the true flag then chains the
                // upload of pending ones. EnviarDespachosPendientes stops the spinner at the end.
                new RecibirDespachos(true).execute();
            }
        });
    }

    private boolean tienePermisosDeLecturaYEscritura() {
        // Returns true only when both write and read external storage are granted. The database
        // controller is created only while this holds.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes go to the superclass unchanged.
        if (requestCode != REQUEST_CODE_PERMISOS_LECTURA_ESCRITURA) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        Map<String, Integer> mapaPermisos = new HashMap<>();
        mapaPermisos.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);
        mapaPermisos.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);

        for (int i = 0; i < permissions.length; i++) {
            mapaPermisos.put(permissions[i], grantResults[i]);
        }

        // The decision uses a fresh permission check rather than the grantResults array.
        // Initialising here gives the controller that onCreate could not create.
        if (tienePermisosDeLecturaYEscritura()) {
            ControladorDB.init(this);
            controladorDB = ControladorDB.getInstance();
        } else {
            Toast.makeText(context, getString(R.string.permiso_almacenamiento), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the profile photo from the URL given to execute and shows it in the given view. A
     * failed download or decode is logged, and null is then passed to setImageBitmap.
     */
    private class LoadProfileImage extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public LoadProfileImage(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                // decodeStream returns null when the bytes are not an image, which gives the same
                // result as a failed download.
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                FileLog.error(LOG_TAG, "LoadProfileImage", e);
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * Merges a server record into a local one and saves it. The fields common to both legs are
     * always copied. Only the received ida fields are read: they update the local outbound leg
     * when the flag codes match, otherwise the local return leg when its flag equals the received
     * one. Example: local ida flag 10, vuelta flag 20, received ida flag 20 gives the return leg
     * the received times. With no match, only the common fields change.
     */
    private void actualizarDesapcho(Despacho desEncontrado, Despacho desRecibido) {

        desEncontrado.setCod_despacho_server(desRecibido.getCod_despacho_server());
        desEncontrado.setCod_vehiculo(desRecibido.getCod_vehiculo());
        desEncontrado.setVehiculo(desRecibido.getVehiculo());
        desEncontrado.setCod_chofer(desRecibido.getCod_chofer());
        desEncontrado.setChofer(desRecibido.getChofer());
        desEncontrado.setCod_servicio(desRecibido.getCod_servicio());
        desEncontrado.setServicio(desRecibido.getServicio());
        desEncontrado.setCod_horario(desRecibido.getCod_horario());
        desEncontrado.setSincronizacion_estado_actualizacion(desRecibido.getSincronizacion_estado_actualizacion());

        desEncontrado.setDescripcion_estado(desRecibido.getDescripcion_estado());
        desEncontrado.setEstado(desRecibido.getEstado());

        // When both local flag codes equal the received one, only the outbound leg is updated,
        // because this branch is tested first.
        if (desEncontrado.getCod_bandera_ida() == desRecibido.getCod_bandera_ida()) {
            desEncontrado.setCod_bandera_ida(desRecibido.getCod_bandera_ida());
            desEncontrado.setBanderaIda(desRecibido.getBanderaIda());
            desEncontrado.setCod_distribucion_ida(desRecibido.getCod_distribucion_ida());
            desEncontrado.setDistribucionhorariaIda(desRecibido.getDistribucionhorariaIda());
            desEncontrado.setHora_ida_inicio(desRecibido.getHora_ida_inicio());
            desEncontrado.setHora_ida_fin(desRecibido.getHora_ida_fin());
            desEncontrado.setDuracion_ida(desRecibido.getDuracion_ida());
        } else if (desEncontrado.getCod_bandera_vuelta() == desRecibido.getCod_bandera_ida()) {
            desEncontrado.setCod_bandera_vuelta(desRecibido.getCod_bandera_ida());
            desEncontrado.setBanderaVuelta(desRecibido.getBanderaIda());
            desEncontrado.setCod_distribucion_vuelta(desRecibido.getCod_distribucion_ida());
            desEncontrado.setDistribucion_horaria_vuelta(desRecibido.getDistribucionhorariaIda());
            desEncontrado.setHora_vuelta_inicio(desRecibido.getHora_ida_inicio());
            desEncontrado.setHora_vuelta_fin(desRecibido.getHora_ida_fin());
            desEncontrado.setDuracion_vuelta(desRecibido.getDuracion_ida());
        }
        // Writes the merged object back through the controller. It runs on the background thread
        // of RecibirDespachos.
        controladorDB.actualizarDespacho(desEncontrado);
    }

    /**
     * Attaches swipe handling to the list: a left swipe opens the dispatch for editing and a right
     * swipe asks to delete it. canSwipe allows every row. Only the first entry of
     * reverseSortedPositions is used, so each gesture acts on one dispatch.
     */
    public void initRecyclerView() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewMain);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        SwipeableRecyclerViewTouchListener swipeTouchListener =
                new SwipeableRecyclerViewTouchListener(recyclerView,
                        new SwipeableRecyclerViewTouchListener.SwipeListener() {

                            @Override
                            public boolean canSwipe(int position) {
                                return true;
                            }

                            @Override
                            public void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions) {
                                if (Registrado) {
                                    if (sincronizado) {
                                        if (Vista) {
                                            try {
                                                // The local code is sent as a string under
                                                // GetCodDespacho with editar 1. The button sends
                                                // modo 0 and editar 0 for a new dispatch instead.
                                                vistaDespacho = String.valueOf(listaDespachos.get(reverseSortedPositions[0]).getCodDespacho());
                                                Intent intent = new Intent(MainActivity.this, Alta1.class);
                                                intent.putExtra("GetCodDespacho", vistaDespacho);
                                                intent.putExtra("editar", 1);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Seleccione una vista", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Por favor sincronice", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Por favor registrarse", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onDismissedBySwipeRight(RecyclerView recyclerView, final int[] reverseSortedPositions) {
                                // The position is looked up in listaDespachos, the sorted list the
                                // adapter shows. Here no registration, sync or view check is made;
                                // EliminarDespacho checks the view itself.
                                despachoAEliminar = listaDespachos.get(reverseSortedPositions[0]);
                                dialogoEliminar();
                            }
                        });
        recyclerView.addOnItemTouchListener(swipeTouchListener);
    }

    /**
     * Rebuilds the list from the local database and binds a new adapter. The old list is cleared
     * first, so without storage permission or registration an empty list is bound. Every
     * background task in this activity ends by calling this, directly or through another task.
     */
    public void actualizarListadoDespachosDB() {
        if (listaDespachos != null)
            listaDespachos.clear();
        if (tienePermisosDeLecturaYEscritura()) {
            if (Registrado)
                listaDespachos = controladorDB.recuperarDespachos();
        }
        if (listaDespachos != null) {

            Collections.sort(listaDespachos, new Comparator<Despacho>() {
                @Override
                public int compare(Despacho despacho1, Despacho despacho2) {
                    // Sorts by outbound start time, descending. The values are strings, so
                    // compareTo orders them character by character; for example, "1730" comes
                    // before "0915".
                    return despacho1.getHora_ida_inicio().compareTo(despacho2.getHora_ida_inicio()) * -1;
                }
            });
            // A new adapter over the sorted list replaces the previous one on each reload.
            AdaptadorRecyclerMain adaptador = new AdaptadorRecyclerMain(listaDespachos, context);
            adaptador.notifyDataSetChanged();
            recyclerView.setAdapter(adaptador);
        }
    }

    /**
     * Asks for confirmation before deleting despachoAEliminar, showing its vehicle and its start
     * time formatted by Util.formatearHoraSoap from the stored numeric string. Cancel rebuilds the
     * list from the database, so the swiped row is shown again as stored. Any exception while
     * building the dialog is logged and no dialog appears.
     */
    public void dialogoEliminar() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setCancelable(false);
            builder.setTitle("Importante");
            builder.setMessage("¿Desea eliminar el Despacho? \n\n\n" + despachoAEliminar.getVehiculo() + "\n\n" + Util.formatearHoraSoap(Long.parseLong(despachoAEliminar.getHora_ida_inicio())));
            builder.setCancelable(false);
            builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    aceptar();
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    actualizarListadoDespachosDB();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void aceptar() {
        // Deletion runs on a background task, and its result is reported in that task's
        // onPostExecute.
        new EliminarDespacho().execute();
    }

    /**
     * Deletes despachoAEliminar locally or on the server, then reports the result and refreshes.
     * IsEliminado records how the work ended: 0 means a deletion was attempted, 1 means it was
     * refused, and 2 means the server answered with a connection failure. resultadoInt holds the
     * server code and selects the refresh in onPostExecute.
     */
    private class EliminarDespacho extends AsyncTask<String, String, String> {
        String resultado;
        int resultadoInt;
        String error;
        String toast;
        int IsEliminado = 0;

        @Override
        public String doInBackground(String... inputs) {

            prefs = getSharedPreferences("Servicio", Context.MODE_PRIVATE);

            // The view is re-read from preferences here, because the right swipe itself checks
            // nothing.
            if (prefs.getInt("codvista", 0) != 0) {

                // Only dispatches created in this app (Util.DesdeAplicacion) go further. Any other
                // origin is refused with the server-generated message.
                if (despachoAEliminar.getCod_origen() == Util.DesdeAplicacion) {

                    // For these two server codes, the dispatch is removed from the local database
                    // only. No SOAP call is made and resultadoInt stays 0.
                    if (despachoAEliminar.getCod_despacho_server().equals("-5") || despachoAEliminar.getCod_despacho_server().equals("-1")) {

                        controladorDB.eliminarDespacho(despachoAEliminar.getCodDespacho());
                        toast = "Se ha eliminado o cortado el despacho con éxito!!";
                    } else {
                        SharedPreference instShared = new SharedPreference(getApplicationContext());
                        Manager.recuperarDatosRegistro(instShared);

                        resultado = SWEliminarDespacho(Manager.recuperarCodigoEntidad(instShared), Integer.parseInt(Manager.recuperarCodigoEmpresa(instShared)),despachoAEliminar.getCod_despacho_server(), USUARIO_SOAP, PASSWORD_SOAP);

                        // An answer of exactly "-5" sets IsEliminado 2 and resultadoInt 3. This
                        // shows the connection message and skips every refresh in onPostExecute.
                        if (!resultado.equals("-5")) {
                            // Any other answer is read as a code and a text separated by "|" or
                            // ":". Example: "-1|Despacho en curso" becomes "-1:Despacho en curso",
                            // which gives code -1 and the error text "Despacho en curso".
                            error = resultado.replace("|", ":").split(":")[1];
                            resultado = resultado.replace("|", ":").split(":")[0];
                            resultadoInt = Integer.parseInt(resultado);

                            // Codes -2 and -1 keep the local copy and store the server text with
                            // state -1. Codes 0, 1 and 2 delete the local copy. Codes -4, -3, 3
                            // and 4 only set the message.
                            switch (resultadoInt) {

                                case -4:
                                    toast = "Fallo el corte de la segunda media vuelta";
                                    break;
                                case -3:
                                    toast = "Fallo el corte de las 2 medias vueltas";
                                    break;
                                case -2:
                                    toast = "Despacho sin despachar ni despachado";

                                    controladorDB.actualizarEstadoDescripcionDespachos(Integer.parseInt(despachoAEliminar.getCod_despacho_server()), error, -1);

                                    break;
                                case -1:
                                    toast = error;

                                    controladorDB.actualizarEstadoDescripcionDespachos(Integer.parseInt(despachoAEliminar.getCod_despacho_server()), error, -1);

                                    break;
                                case 0:
                                    toast = "Se ha eliminado o cortado el despacho con éxito!!";

                                    controladorDB.eliminarDespacho(despachoAEliminar.getCodDespacho());

                                    break;
                                case 1:
                                    toast = "Se ha eliminado o cortado el despacho con éxito!!";

                                    controladorDB.eliminarDespacho(despachoAEliminar.getCodDespacho());

                                    break;
                                case 2:
                                    toast = "Se cortaron las 2 media vuelta";

                                    controladorDB.eliminarDespacho(despachoAEliminar.getCodDespacho());

                                    break;
                                case 3:
                                    toast = "Medias vueltas ya pasadas";

                                    break;
                                case 4:
                                    toast = "Media vuelta cortada";

                                    break;
                                default:
                                    break;
                            }
                        } else {
                            IsEliminado = 2;
                            resultadoInt = 3;
                        }
                    }

                } else {
                    IsEliminado = 1;
                }
            } else {
                // No view is chosen, and this case shows the same message as a dispatch generated
                // on the server.
                IsEliminado = 1;
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String args1) {
            // The first block shows the message, and only IsEliminado 0 also fetches the
            // dispatches again. The second block refreshes by code: 1, 2 and -4 fetch once more,
            // and 3 leaves the list as it is. Any other code rebuilds from the database. That
            // includes the 0 left by a refusal or a local-only deletion, which brings back the
            // swiped row.
            if (IsEliminado == 1) {
                Toast.makeText(getApplicationContext(), "No se puede eliminar un despacho generado desde el servidor", Toast.LENGTH_SHORT).show();
            } else if (IsEliminado == 2) {
                Toast.makeText(getApplicationContext(), "Verifique su conexión a internet", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG).show();
                new RecibirDespachos(false).execute();
            }

            if (resultadoInt == 1 || resultadoInt == 2 || resultadoInt == -4) {

                new RecibirDespachos(false).execute();

            } else if(resultadoInt != 3)
            {
                actualizarListadoDespachosDB();
            }

            super.onPostExecute(args1);
        }
    }


    @Override
    protected void onResume() {
        if (miRta) {
            controladorDB.eliminarDespachos(controladorDB.recuperarDespachos());
            new RecibirDespachos(false).execute();
            miRta = false;
        }

        actualizarListadoDespachosDB();

        if (prefs.getInt("codvista", 0) != 0)
            Vista = true;

        super.onResume();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The bolsas action opens DetalleBolsaActivity, and the superclass is called for every
        // item.
        if (item.getItemId() == R.id.bolsas)
            startActivity(new Intent(this, DetalleBolsaActivity.class));

        return super.onOptionsItemSelected(item);
    }

    /**
     * Installs the toolbar as the action bar with the app name in white. Any failure here is only
     * logged.
     */
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        try {
            setSupportActionBar(mToolbar);
            this.setTitle(getString(R.string.app_name));
            mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            finish();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Uploads each dispatch the controller reports as pending, one at a time, through
     * Util.EnviarDespachosPendientes with the stored entity code and the parsed company code. Util
     * handles the result for each dispatch. This task is started only by RecibirDespachos(true),
     * after a pull to refresh, and it ends that gesture by stopping the spinner and rebuilding the
     * list.
     */
    private class EnviarDespachosPendientes extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Despacho despachoPendiente;

            SharedPreference instShared = new SharedPreference(getApplicationContext());
            Manager.recuperarDatosRegistro(instShared).getMailEmpresa();

            List<Despacho> listaDespachosEnvioPendiente = controladorDB.recuperarDespachoPendientesEnvio();

            for (Despacho despacho : listaDespachosEnvioPendiente) {
                despachoPendiente = despacho;
                Util.EnviarDespachosPendientes(despachoPendiente, Manager.recuperarCodigoEntidad(instShared), Integer.parseInt(Manager.recuperarCodigoEmpresa(instShared)),controladorDB);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            refreshLayout.setRefreshing(false);

            actualizarListadoDespachosDB();
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the dispatches for the stored schedule, view and line, then merges them into the
     * local database by server code. RecibidoExitoso is 0 when merged, 1 when the call returned
     * null and 2 when no view is chosen. isConsultaPendientes chains the upload of pending
     * dispatches instead of an immediate list rebuild.
     */
    private class RecibirDespachos extends AsyncTask<Void, Void, String> {

        int RecibidoExitoso = 0;
        boolean isConsultaPendientes;

        public RecibirDespachos(boolean isConsultaPendientes) {
            this.isConsultaPendientes = isConsultaPendientes;
        }

        protected String doInBackground(Void... arg0) {

            prefs = getSharedPreferences("Servicio", Context.MODE_PRIVATE);

            if (prefs.getInt("codvista", 0) != 0) {

                String lineaBandera = prefs.getString("linea", "");

                instShared = new SharedPreference(getApplicationContext());
                Login listaLogin = Manager.recuperarDatosRegistro(instShared);
                String MailEmpresa = listaLogin.getMailEmpresa();

                // Sends the company mail from the registration data together with codhorario,
                // codvista and the "linea" string. codhorario falls back to 0 and linea to an
                // empty string when missing.
                listaDespachosRecibida = SWRecuperarDespachosPorHorarioYVista(MailEmpresa, prefs.getInt("codhorario", 0), prefs.getInt("codvista", 0), USUARIO_SOAP, PASSWORD_SOAP, lineaBandera);

                if (listaDespachosRecibida != null) {
                    if (listaDespachosRecibida.size() != 0) {
                        for (Despacho des : listaDespachosRecibida) {

                            // Every local row with the same server code is updated, so duplicates
                            // stay consistent. A code not found locally is inserted as a new row.
                            List<Despacho> listaDespachosEncontrados = controladorDB.recuperarDespachoPorCodDespachoServer(des.getCod_despacho_server());

                            if (listaDespachosEncontrados.size() == 0) {
                                controladorDB.agregarDespacho(des);
                            } else {
                                for (Despacho desEncontrado : listaDespachosEncontrados) {
                                    actualizarDesapcho(desEncontrado, des);
                                }
                            }
                        }
                    }
                    // These two controller calls run only after every received record has been
                    // stored or merged. They also run for an empty answer, which still counts as
                    // success.
                    controladorDB.eliminarDespachosNOActualizados();
                    controladorDB.actualizarEstadoSincronizacionDespacho(0);
                    RecibidoExitoso = 0;

                } else {
                    RecibidoExitoso = 1;
                }

            } else {
                RecibidoExitoso = 2;
            }
            return null;
        }

        protected void onPostExecute(String args) {
            // When true, the list rebuild is left to EnviarDespachosPendientes, which runs next;
            // when false, the list is rebuilt at once. The toast reports only the download step.
            if (isConsultaPendientes) {
                new EnviarDespachosPendientes().execute();
            } else {
                actualizarListadoDespachosDB();
            }

            if (RecibidoExitoso == 0)
                Toast.makeText(getApplicationContext(), "Despachos sincronizados con éxito", Toast.LENGTH_SHORT).show();
            if (RecibidoExitoso == 1)
                Toast.makeText(getApplicationContext(), "Ocurrió un error al sincronizar", Toast.LENGTH_SHORT).show();
            if (RecibidoExitoso == 2)
                Toast.makeText(getApplicationContext(), "Por favor seleccione una vista", Toast.LENGTH_SHORT).show();

            super.onPostExecute(args);
        }
    }

    /**
     * Downloads every catalog for the company and replaces the local copies only when the download
     * is complete. Requests cascade: lines give schedules, schedules give views and services,
     * views give flags and time ranges, and flags give time distributions. Vehicles, drivers and
     * bags are fetched per company. Success stores the sync time, and onPostExecute then sets the
     * synced flags.
     */
    public class SincronizarDatos extends AsyncTask<Void, Void, Void> {
        // Datos recibidos...
        List<Coche> misCoches = new ArrayList<>();
        List<Chofer> misChoferes = new ArrayList<>();
        List<Linea> misLineas = new ArrayList<>();
        List<Horario> misHorarios = new ArrayList<>();
        List<Vista> misVista = new ArrayList<>();
        List<Bandera> misBandera = new ArrayList<>();
        List<DistribucionHoraria> misDistribuciones = new ArrayList<>();
        List<Servicio> misServicios = new ArrayList<>();
        List<Bolsa> misBolsas = new ArrayList<>();
        List<RangoHorario> misRangosHorario = new ArrayList<>();

        // Datos auxiliares que dependen del anterior.
        List<Horario> misHorariosAux = new ArrayList<>();
        /**
         * Each of these holds one answer inside the loops below, and that answer is appended to
         * the matching main list only when it is not null.
         */
        List<Vista> misVistaAux = new ArrayList<>();
        List<Bandera> misBanderaAux = new ArrayList<>();
        List<DistribucionHoraria> misDistribucionesAux = new ArrayList<>();
        List<Servicio> misServiciosAux = new ArrayList<>();

        boolean sincronizacionExitosa = false;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The modal progress dialog and fijarPantalla are undone by dismiss and
            // liberarPantalla in onPostExecute, whether the sync succeeds or fails.
            dialog = ProgressDialog.show(MainActivity.this, "", "Sincronizando. Por favor espere...", true);
            dialog.show();
            fijarPantalla(MainActivity.this);
        }

        @Override
        protected Void doInBackground(Void... urls) {
            // Se limpian las colecciones de datos recibidos.
            misCoches.clear();
            misChoferes.clear();
            misLineas.clear();
            misHorarios.clear();
            misVista.clear();
            misBandera.clear();
            misDistribuciones.clear();
            misServicios.clear();
            misBolsas.clear();
            misRangosHorario.clear();

            // Se limpian las colecciones de datos auxiliares.
            misHorariosAux.clear();
            misVistaAux.clear();
            misBanderaAux.clear();
            misDistribucionesAux.clear();
            misServiciosAux.clear();

            SharedPreference instShared = new SharedPreference(getApplicationContext());
            Login listaLogin = Manager.recuperarDatosRegistro(instShared);
            String mailEmpresa = listaLogin.getMailEmpresa();
            int codEntidad = Manager.recuperarCodigoEntidad(instShared);
            // An entity code of 0 means none is stored yet. An answer starting with "0" has "0|"
            // removed and is split on ";", and the first field is stored; for example, "0|12;7"
            // stores 12. An answer with any other first character leaves the code at 0.
            if(codEntidad == 0){
                String respuesta = ServicioWebSoap.SWRecuperarCodEntidadYEmpresaPorMail(mailEmpresa, USUARIO_SOAP, PASSWORD_SOAP);
                if(respuesta.substring(0,1).equals("0")){
                    respuesta = respuesta.replace("0|","");
                    String[] splited = respuesta.split(";");
                    int codigo_entidad = Integer.parseInt(splited[0]);
                    Manager.insertarCodigoEntidad(instShared, codigo_entidad);
                }
            }
            // @--------------------------------Recuperando datos de Soap Server---------------------------
            misCoches = SWRecuperarCochesPorEmpresa(mailEmpresa, true, USUARIO_SOAP, PASSWORD_SOAP);
            misChoferes = SWRecuperarChoferPorEmpresa(mailEmpresa, true, true, USUARIO_SOAP, PASSWORD_SOAP);
            misLineas = SWRecuperarLineasPorEmpresa(mailEmpresa, USUARIO_SOAP, PASSWORD_SOAP);
            if (misLineas != null) {
                if (misLineas.size() > 0) {
                    for (Linea linea : misLineas) {
                        misHorariosAux = SWRecuperarHorariosPorEmpresaYlinea(mailEmpresa, linea.getCodLinea(), USUARIO_SOAP, PASSWORD_SOAP);
                        if (misHorariosAux != null)
                            misHorarios.addAll(misHorariosAux);
                    }
                }
            }
            String codVistas = "";
            if (misHorarios != null) {
                if (misHorarios.size() > 0) {
                    for (Horario horario : misHorarios) {
                        // For each schedule, views are requested with the original and generated
                        // schedule codes, and services with the generated code only. A null answer
                        // is skipped, so one failed request just leaves out that schedule's items.
                        misVistaAux = SWRecuperarVistasEscritorioPorEmpresaYHorario(mailEmpresa, horario.getCodHorarioOriginal(), horario.getCodHorario(), USUARIO_SOAP, PASSWORD_SOAP);
                        if (misVistaAux != null)
                            misVista.addAll(misVistaAux);
                        misServiciosAux = SWRecuperarServicioPorEmpresaYHorarioGenerado(mailEmpresa, horario.getCodHorario(), USUARIO_SOAP, PASSWORD_SOAP);
                        if (misServiciosAux != null)
                            misServicios.addAll(misServiciosAux);
                    }
                }
            }
            if (misVista != null) {
                if (misVista.size() > 0) {
                    for (Vista vista : misVista) {
                        // Example: views 4 and 9 build "4;9;", and the final ";" is cut before the
                        // request, which sends "4;9".
                        codVistas += vista.getCodVistaOriginal() + ";";
                        misBanderaAux = SWRecuperarBanderaPorEmpresaYVistaEscritorio(mailEmpresa, vista.getCodVistaOriginal(), USUARIO_SOAP, PASSWORD_SOAP);
                        if (misBanderaAux != null)
                            misBandera.addAll(misBanderaAux);
                    }
                }
            }
            // Sin vistas no hay codigos para consultar los rangos horarios.
            if (!codVistas.isEmpty())
                misRangosHorario = SWRecuperarRangoHorarioPorEmpresaYVistasEscritorio(mailEmpresa, codVistas.substring(0, (codVistas.length()-1)),USUARIO_SOAP,PASSWORD_SOAP);
            if (misBandera != null) {
                if (misBandera.size() > 0) {
                    for (Bandera bandera : misBandera) {
                        misDistribucionesAux = SWRecuperarDistribucionHorariaPorEmpresaYVistaYBandera(mailEmpresa, bandera.getCodVistaOriginal(), bandera.getCodBanderaOriginal(), USUARIO_SOAP, PASSWORD_SOAP);
                        if (misDistribucionesAux != null)
                            misDistribuciones.addAll(misDistribucionesAux);
                    }
                }
            }
            // Bags and time ranges are fetched but not required by the check below. If either is
            // null or empty, the sync still succeeds without them.
            misBolsas = SWRecuperarBolsasPorEmpresa(mailEmpresa, true, USUARIO_SOAP, PASSWORD_SOAP);

            /**
             * Solamente si todos los datos fueron recibidos se guardaran en la base de datos local.
             */
            if (misCoches != null && misCoches.size() > 0
                    && misChoferes != null && misChoferes.size() > 0
                    && misLineas != null && misLineas.size() > 0
                    && misHorarios != null && misHorarios.size() > 0
                    && misVista != null && misVista.size() > 0
                    && misBandera != null && misBandera.size() > 0
                    && misDistribuciones != null && misDistribuciones.size() > 0
                    && misServicios != null && misServicios.size() > 0){

                // @----------------------------Eliminado Datos de BD local----------------------------
                List<Coche> cochesEnLocal = controladorDB.recuperarCoches();
                // Local tables are emptied only after the completeness check, so a failed download
                // keeps the previous catalogs. Every table is emptied first, and then each
                // downloaded list is inserted.
                List<Chofer> choferesEnLocal = controladorDB.recuperarChoferes();
                List<Linea> lineasEnLocal = controladorDB.recuperarLineas();
                List<Horario> horariosEnLocal = controladorDB.recuperarHorarios();
                List<Vista> vistasEnLocal = controladorDB.recuperarVistas();
                List<Bandera> banderasEnLocal = controladorDB.recuperarBanderas();
                List<DistribucionHoraria> distribucionesEnLocal = controladorDB.recuperarDistribuciones();
                List<RangoHorario> rangosHorarioEnLocal = controladorDB.recuperarRangosHorario();
                List<Bolsa> bolsasEnLocal = controladorDB.recuperarBolsas();
                List<Servicio> serviciosEnLocal = controladorDB.recuperarServicios();
                if (cochesEnLocal != null)
                    controladorDB.eliminarCoches(cochesEnLocal);
                if (choferesEnLocal != null)
                    controladorDB.eliminarChoferes(choferesEnLocal);
                if (lineasEnLocal != null)
                    controladorDB.eliminarLineas(lineasEnLocal);
                if (horariosEnLocal != null)
                    controladorDB.eliminarHorarios(horariosEnLocal);
                if (vistasEnLocal != null)
                    controladorDB.eliminarVistas(vistasEnLocal);
                if (banderasEnLocal != null)
                    controladorDB.eliminarBanderas(banderasEnLocal);
                if (distribucionesEnLocal != null)
                    controladorDB.eliminarDistribuciones(distribucionesEnLocal);
                if (rangosHorarioEnLocal != null)
                    controladorDB.eliminarRangosHorario(rangosHorarioEnLocal);

                if(bolsasEnLocal != null)
                    controladorDB.eliminarBolsas(bolsasEnLocal);

                if(serviciosEnLocal != null)
                    controladorDB.eliminarServicios(serviciosEnLocal);

                for (Coche coche : misCoches) {
                    Log.w("S", coche.getCodCoche() + " " + coche.getDescCoche());
                    controladorDB.agregarCoche(coche);
                }
                for (Chofer chofer : misChoferes) {
                    Log.w("SI", chofer.getCodChofer() + " " + chofer.getDescChofer());
                    controladorDB.agregarChofer(chofer);
                }
                for (Linea linea : misLineas) {
                    Log.w("SIN", linea.getCodLinea() + " " + linea.getDescLinea());
                    controladorDB.agregarLinea(linea);
                }
                for (Horario horario : misHorarios) {
                    Log.w("SINC", horario.getCodHorario() + " " + horario.getDescHorario());
                    controladorDB.agregarHorario(horario);
                }
                for (Vista vista : misVista) {
                    Log.w("SINCR", vista.getCodVistaOriginal() + " " + vista.getDescVista());
                    controladorDB.agregarVista(vista);
                }
                for (Bandera bandera : misBandera) {
                    Log.w("SINCRO", bandera.getCodBandera() + " " + bandera.getDescBandera());
                    controladorDB.agregarBandera(bandera);
                }
                for (DistribucionHoraria distribucion : misDistribuciones) {
                    controladorDB.agregarDistribucion(distribucion);
                }
                for (Servicio servicio : misServicios) {
                    Log.w("SINCRO SE", servicio.getCodServicio() + " " + servicio.getDescServicio());
                    controladorDB.agregarServicio(servicio);
                }
                // Time ranges and bags are inserted only when present. Otherwise their tables stay
                // empty, because they were already cleared above.
                if (misRangosHorario != null){
                    if (misRangosHorario.size() > 0) {
                        for (RangoHorario rangoHorario : misRangosHorario) {
                            Log.w("SINCRO SER", rangoHorario.getIdRangoHorario() + " " + rangoHorario.getHoraDesde() + " " + rangoHorario.getHoraHasta());
                            controladorDB.agregarRangoHorario(rangoHorario);
                        }
                    }
                }
                if (misBolsas != null){
                    if(misBolsas.size() > 0){
                        for (Bolsa bolsa : misBolsas) {
                            Log.w("SIII", " bolsa " + bolsa.getDescBolsa() + " " + bolsa.getDescZona() + " " + bolsa.getLineaBandera());
                            controladorDB.agregarBolsa(bolsa);
                        }
                    }
                }
                // Se marca la fecha de sincronizacion exitosa.
                Manager.insertarFechaHoraUltimaSincronizacion(instShared, System.currentTimeMillis());
                // onPostExecute reads this value on the UI thread to choose between the success
                // toast and the error dialog.
                sincronizacionExitosa = true;
            } else {
                // Nothing in the local database was changed on this path, and the stored sync time
                // keeps its old value.
                Log.w("SI", "Alguna lista está vacía");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            liberarPantalla(MainActivity.this);
            dialog.dismiss();
            if (sincronizacionExitosa) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.sincronizacion_exitosa), Toast.LENGTH_SHORT).show();
                Manager.insertarSincronizado(instShared, true);
                sincronizado = true;
            } else {
                AlertDialog.Builder dialogo = new AlertDialog.Builder(MainActivity.this);
                dialogo.setCancelable(false);
                dialogo.setMessage(getResources().getString(R.string.sincronizacion_error));
                dialogo.setTitle(getResources().getString(R.string.atencion));
                dialogo.setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialogo.show();
            }
        }
    }
}

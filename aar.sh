# Run by the build: unpacks each AAR's classes (androidx.test's into the test classes), then aapt
# makes R and the resources file that Robolectric reads.
set -e
cd target
mkdir -p classes test-classes gen
for a in aar/*.aar; do
  d=${a%.aar}
  mkdir -p $d && (cd $d && jar xf ../${a#aar/})
  case $a in aar/androidx.test*) out=test-classes ;; *) out=classes ;; esac
  (cd $out && jar xf ../$d/classes.jar)
  [ -d $d/res ] && res="$res -S $d/res"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -J gen -F resources.ap_ \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages \
  android.support.v7.appcompat:android.support.coordinatorlayout:android.support.v7.recyclerview:android.support.compat:android.support.mediacompat

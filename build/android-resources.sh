#!/bin/bash
# Called by Maven (generate-sources): takes the AARs that maven-dependency-plugin copied apart,
# puts their classes on the class paths, and runs Debian's aapt over the app's and the AARs'
# resources: R classes for javac and kotlinc, the resources apk and the test config Robolectric reads.
set -euo pipefail

target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
unpacked="$target/aar-unpacked"
generated="$target/generated-sources/r"
mkdir -p "$unpacked" "$generated" "$target/classes" "$target/test-classes/com/android/tools"

unpack() { # aar, classes dir
  local name dir
  name="$(basename "$1" .aar)"
  dir="$unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    # aapt v1 takes <item type="id"/> where AARs write <id/>.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' {} +
    fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
  done
  return 0
}

res_args=()
packages=()
for aar in "$target"/aars/main/*.aar; do
  unpack "$aar" "$target/classes"
  dir="$unpacked/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  package="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  packages+=("$package")
done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

# framework-res.apk of Debian is API 29; androidx.core uses android:lStar (API 31). A second
# framework apk that declares only that attribute, at its id in android-all 15, lets aapt accept it.
lstar="$target/lstar"
if [ ! -f "$lstar/lstar.apk" ]; then
  mkdir -p "$lstar/res/values"
  cat > "$lstar/AndroidManifest.xml" <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
  cat > "$lstar/res/values/public.xml" <<'EOF'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
  aapt package -f -x -M "$lstar/AndroidManifest.xml" -S "$lstar/res" -I "$framework" -F "$lstar/lstar.apk"
fi

# API 29's aapt does not know the flag systemExempted (API 34) of foregroundServiceType: aapt gets
# a copy of the manifest without it. Robolectric reads the manifest itself.
mkdir -p "$target/aapt"
sed 's/ android:foregroundServiceType="[^"]*"//' "$root/src/main/AndroidManifest.xml" \
  > "$target/aapt/AndroidManifest.xml"

# The metadata library's R (ListType, AnyString, AnyBoolean read it) and each AAR's R.
extra="$(printf '%s\n' com.android.settingslib.metadata "${packages[@]}" | sort -u | paste -sd:)"
aapt package -f -m --auto-add-overlay \
  -M "$target/aapt/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res_args[@]}" \
  -I "$framework" -I "$lstar/lstar.apk" \
  --extra-packages "$extra" \
  -J "$generated" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.google.android.flipendo
EOF

#!/usr/bin/env bash
# Prepares the Android side of the Maven build (run by exec-maven-plugin at generate-sources):
#  1. unpacks each AAR of target/aar, puts its classes.jar into target/classes;
#  2. runs Debian's aapt over the app's, Capacitor's and the AARs' resources, making the R classes
#     (target/generated-sources/r) and the resource APK that Robolectric loads (target/resources.ap_).
# Argument: Capacitor's src/main folder.
set -euo pipefail
cd "$(dirname "$0")/.."
capacitor=$1
target=target

[[ -d node_modules/@capacitor/android ]] || npm ci --no-audit --no-fund

# Classes of a previous build are dropped, so that no deleted file's classes linger.
rm -rf "$target/aar-unpacked" "$target/generated-sources/r" "$target/classes"
mkdir -p "$target/aar-unpacked" "$target/classes" "$target/generated-sources/r"
res_args=() packages=()
for aar in "$target"/aar/*.aar; do
  [[ -e $aar ]] || continue
  name=$(basename "$aar" .aar)
  dir="$target/aar-unpacked/$name"
  unzip -qq -o "$aar" -d "$dir"
  [[ -f $dir/classes.jar ]] && unzip -qq -o "$dir/classes.jar" -d "$target/classes"
  for jar in "$dir"/libs/*.jar; do [[ -e $jar ]] && unzip -qq -o "$jar" -d "$target/classes"; done
  if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
    # Debian's aapt knows API 29's resources: drop newer qualifiers and attributes.
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    find "$dir/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g; /android:lStar/d' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [[ -n $pkg && -n $(ls -A "$dir/res" 2>/dev/null) ]] && packages+=("$pkg")
done
packages+=(com.getcapacitor.android)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res -S "$capacitor/res" "${res_args[@]}" \
  -A "$capacitor/assets" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

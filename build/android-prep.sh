#!/usr/bin/env bash
# Maven's generate-sources step, after maven-dependency-plugin copied every AAR under target/aar:
# jetifies the support-library AARs (build/Jetify.java), unzips each AAR, puts its classes into
# target/classes, and runs Debian's aapt over src/main/res, stubs/res and every AAR's res, writing
# R for the app and each library package (and the packages the code and stubs name)
# and target/resources.ap_ for Robolectric.
set -euo pipefail
BASEDIR=$1 TARGET=$2 FRAMEWORK_RES=$3
AAR_DIR=$TARGET/aar CLASSES=$TARGET/classes GEN=$TARGET/generated-sources/r JET_DIR=$TARGET/aar-jetified
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] || { echo "apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p "$CLASSES" "$GEN"

JET_ARGS=()
for a in $(find "$AAR_DIR" -name '*.aar' | sort); do
  rel=${a#$AAR_DIR/}
  case "$rel" in androidx/*) continue ;; esac
  out=$JET_DIR/$rel
  if [ ! -f "$out" ] || [ "$a" -nt "$out" ]; then mkdir -p "$(dirname "$out")"; JET_ARGS+=("$a" "$out"); fi
done
[ ${#JET_ARGS[@]} -eq 0 ] || java -cp "$TARGET/jetifier-lib/*" "$BASEDIR/build/Jetify.java" "${JET_ARGS[@]}"

RES_ARGS=() PKGS=(com.applyze com.nightonke.boommenu nl.psdcompany.duonavigationdrawer) fresh=0
[ -d "$CLASSES/androidx/appcompat" ] || fresh=1
for a in $(find "$AAR_DIR" -name '*.aar' | sort); do
  rel=${a#$AAR_DIR/} d=${a%.aar}
  src=$a; [ -f "$JET_DIR/$rel" ] && src=$JET_DIR/$rel
  if [ ! -d "$d" ] || [ "$src" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$src" -d "$d"; fresh=1
  fi
  if [ $fresh = 1 ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$CLASSES" && unzip -qo "$j"); done
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

aapt package -f -m --auto-add-overlay -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" -S "$BASEDIR/stubs/res" "${RES_ARGS[@]}" -I "$FRAMEWORK_RES" -J "$GEN" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | grep . | sort -u | paste -sd: -)" -F "$TARGET/resources.ap_"
